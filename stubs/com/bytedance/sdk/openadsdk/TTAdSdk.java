// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served): the SDK starts, and
// every ad load reports that no ad is served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Always succeeds at once here; Pangle's init can report fail.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = true;
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
