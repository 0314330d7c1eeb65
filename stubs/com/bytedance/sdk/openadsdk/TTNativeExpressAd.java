// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served): the SDK starts, and
// every ad load reports that no ad is served.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface TTNativeExpressAd {

    View getExpressAdView();

    void showInteractionExpressAd(Activity activity);
}
