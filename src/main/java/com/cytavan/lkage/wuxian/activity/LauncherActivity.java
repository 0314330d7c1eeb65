/*
 * Runs the launch screen. It posts a form request for remote config and stores the app name,
 * per-store codes and an ads-off flag in AppConfig. After a one-second delay it either goes
 * straight to MainActivity or initialises analytics and the ad SDK and loads a splash ad into
 * mSplashContainer. Failed config requests are retried until retryCount passes 2, and then the
 * launch goes ahead with what AppConfig already holds. Ads off, SDK init failure, load error or
 * timeout, an unusable splash view, skip and countdown end all lead to goToMain, which starts
 * MainActivity and finishes this one.
 */
package com.cytavan.lkage.wuxian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.cytavan.lkage.wuxian.R;
import com.cytavan.lkage.wuxian.c.AdManager;
import com.cytavan.lkage.wuxian.c.AppConfig;
import com.cytavan.lkage.wuxian.base.BaseActivity;
import com.cytavan.lkage.wuxian.entity.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import io.reactivex.rxjava3.observers.DefaultObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 开屏页（启动页）
 * <p>
 * Splash screen: fetches remote ad config, then either shows a splash ad or goes straight to
 * MainActivity.
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Created in loadSplashAd from the SDK's manager for this activity.
     */
    private TTAdNative adNative;
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Counts config attempts. Starting at 1, the third failure (3 > 2) stops the retries.
     */
    private int retryCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids remove the exit transition when this screen closes.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // Brought to the front of an existing task: close instead of showing the splash again
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Reset on each launch that gets past the check above, before the config request goes out.
        AppConfig.loginState = 0;
        AppConfig.sessionState = 0;

        fetchAdConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //定义全屏参数
        // Both window calls come before super.onCreate, because a window feature cannot be
        // requested after content has been added.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            // Detaches the splash ad view from the container before the activity is torn down.
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    private void goToMain() {
        final Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // This uses the finish override above, so the switch has no exit animation.
        finish();
    }

    private void initUmeng() {
        // Analytics are initialised only on the path where ads are enabled, using the channel
        // string resource.
        UMConfigure.init(this, "", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAd() {
        if (AppConfig.adClosed) {
            goToMain();
            return;
        }
        initUmeng();
        Log.i("广告TAG", "开始初始化");
        // If the SDK is already up, the ad loads right away. Otherwise AdManager.init calls back
        // with success or fail.
        if (TTAdSdk.isInitSuccess()) {
            Log.i("广告TAG", "初始化成功1");
            loadSplashAd();
        } else {
            AdManager.init(new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    loadSplashAd();
                }

                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // A failed init also marks ads closed, so MainActivity's initAds skips its
                    // banner as well.
                    AppConfig.adClosed = true;
                    goToMain();
                }
            });
        }
    }

    private void loadSplashAd() {
        adNative = AdManager.getTTAdManager().createAdNative(this);
        // The slot asks for the configured code id with an accepted image size of 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getAdCodeId())
                .setImageAcceptedSize(1080, 1920)
                .build();
        // The trailing 3000 is passed to the SDK as the load timeout in milliseconds; running over
        // it reaches onTimeout, which moves on to MainActivity.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                goToMain();
            }

            @Override
            public void onTimeout() {
                goToMain();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d("广告TAG", "开屏广告请求成功");
                // A null ad returns here without navigating or attaching listeners.
                if (ttSplashAd == null) {
                    return;
                }
                View splashView = ttSplashAd.getSplashView();
                // The ad is dropped and MainActivity is started when there is no view to show, no
                // container, or the activity is already closing. The interaction listener below is
                // still attached in those cases.
                if (splashView == null || mSplashContainer == null || isFinishing()) {
                    goToMain();
                } else {
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(splashView);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // If ads are flagged closed by the time the ad arrives, the view is still
                    // shown, but clicks on it and on its container are disabled.
                    if (AppConfig.adClosed) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        splashView.setClickable(false);
                        splashView.setEnabled(false);
                    }
                }
                // Only skip and countdown end move on to MainActivity; click and show only log.
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        goToMain();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMain();
                    }
                });
                // Download-type ads get a listener that records in started whether any download
                // progress has been reported.
                if (ttSplashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean started = false;
                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!started) {
                                started = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

    private void fetchAdConfig() {
        // Form POST to a relative path; the key names this app's config entry.
        RxHttpFormParam request = RxHttp.postForm("api/queryConfigByKey");
        request.add("key", "com.cytavan.lkage.wuxian");

        // RxLife.toMain delivers results on the main thread and ties the subscription to this
        // activity's lifecycle.
        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AdConfigModel model) {
                // A 200 response with a config map fills AppConfig. A 200 with a null map leaves
                // adClosed as it was.
                if (model.getCode() == 200) {
                    Map<String, String> config = model.getObj();
                    if (config != null) {
                        AppConfig.setAppName(config.get("appName"));
                        AppConfig.setHuaweiCode(config.get("huawei"));
                        AppConfig.setVivoCode(config.get("vivo"));
                        AppConfig.setXiaomiCode(config.get("xiaomi"));
                        AppConfig.setOppoCode(config.get("oppo"));
                        String channel = getString(R.string.channel);
                        // For the two channels named here, closeAd decides unless it is -1, and a
                        // value of 1 means ads off. Every other channel, and those two when
                        // closeAd is -1, read the map entry keyed by the channel name. The string
                        // 1.1, case ignored, turns ads off; any other value or a missing entry
                        // turns them on.
                        if (model.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                            AppConfig.adClosed = model.getCloseAd() == 1;
                        } else {
                            AppConfig.adClosed = "1.1".equalsIgnoreCase(config.get(channel));
                        }
                        // An empty or missing app name overrides both branches and turns ads off.
                        if (TextUtils.isEmpty(AppConfig.getAppName())) {
                            AppConfig.adClosed = true;
                        }
                    }
                } else {
                    // Any non-200 code falls back to closeAd alone.
                    AppConfig.adClosed = model.getCloseAd() == 1;
                }
                // Every delivered response leads to the delayed launch, whatever its code.
                scheduleLaunch();
            }

            @Override
            public void onError(Throwable e) {
                // Trace: retryCount 1 fails, becomes 2 and retries. 2 fails, becomes 3 and
                // retries. 3 fails and the launch proceeds, so at most three requests go out.
                if (retryCount > 2) {
                    scheduleLaunch();
                } else {
                    retryCount++;
                    fetchAdConfig();
                }
            }
        });
    }

    private void scheduleLaunch() {
        // The no-argument Handler binds to the calling thread's looper, here the main thread, and
        // initAd runs one second later.
        new Handler().postDelayed(() -> initAd(), 1000);
    }
}
