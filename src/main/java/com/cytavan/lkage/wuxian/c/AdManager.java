package com.cytavan.lkage.wuxian.c;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cytavan.lkage.wuxian.App;

/**
 * Set-up of the Pangle ad SDK.
 */
public class AdManager {
    /** Pangle ids of the app and of its banner and interstitial slots. */
    private static final String APP_ID = "wuxian";
    static final String BANNER_CODE_ID = "banner";
    static final String INTERSTITIAL_CODE_ID = "interstitial";

    /**
     * Call this before getTTAdManager is used. The app name is null until AppConfig.setAppName has
     * run.
     */
    public static void init(TTAdSdk.InitCallback callback) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(APP_ID)
                .appName(AppConfig.getAppName())
                .build();
        TTAdSdk.init(App.getContext(), config, callback);
    }

    public static TTAdManager getTTAdManager() {
        return TTAdSdk.getAdManager();
    }
}
