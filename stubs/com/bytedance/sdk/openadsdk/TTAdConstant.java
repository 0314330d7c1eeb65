// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served): the SDK starts, and
// every ad load reports that no ad is served.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {

    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
