package com.cytavan.lkage.wuxian.c;

import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cytavan.lkage.wuxian.base.BaseActivity;

import java.util.List;

/**
 * A screen with ads: a banner in a container, an interstitial, and the cast step that shows the
 * interstitial first. With ads closed each call only takes its next step.
 */
public abstract class AdBaseActivity extends BaseActivity {

    /**
     * The loaded banner replaces whatever the container holds. If no ad arrives, the container
     * keeps its current content.
     */
    public void initBanner(FrameLayout container) {
        if (AppConfig.adClosed) {
            return;
        }
        AdManager.getTTAdManager().createAdNative(this).loadBannerExpressAd(slot(AdManager.BANNER_CODE_ID), new ExpressAdListener() {
            @Override
            void show(TTNativeExpressAd ad) {
                // Clearing first keeps a repeated call from stacking banners in the container.
                container.removeAllViews();
                container.addView(ad.getExpressAdView());
            }
        });
    }

    public void showAd() {
        if (AppConfig.adClosed) {
            return;
        }
        AdManager.getTTAdManager().createAdNative(this).loadInteractionExpressAd(slot(AdManager.INTERSTITIAL_CODE_ID), new ExpressAdListener() {
            @Override
            void show(TTNativeExpressAd ad) {
                ad.showInteractionExpressAd(AdBaseActivity.this);
            }
        });
    }

    /**
     * openTpPreview runs right after the interstitial is requested, without waiting for it to load
     * or close.
     */
    protected void requestTp() {
        showAd();
        openTpPreview();
    }

    // What a screen casts once the ad step is done.
    protected void openTpPreview() {
    }

    private static AdSlot slot(String codeId) {
        // The banner and the interstitial slots both ask for the same 640 x 100 image size.
        return new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(640, 100).build();
    }

    // When no ad is served the screen stays as it is.
    private abstract static class ExpressAdListener implements TTAdNative.NativeExpressAdListener {

        abstract void show(TTNativeExpressAd ad);

        @Override
        public void onError(int code, String message) {
            Log.i("广告TAG", code + " " + message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // Only the first ad in the list is shown; any others are ignored.
            show(ads.get(0));
        }
    }
}
