// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served): the SDK starts, and
// every ad load reports that no ad is served.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public final class TTAdNative {

    /** Pangle's code for a request that no ad fills. */
    private static final int NO_AD = 20001;

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * The stub fails at once and ignores the slot and timeout, while Pangle loads over the network
     * first.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(NO_AD, "no ad");
    }
}
