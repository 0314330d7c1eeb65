// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served): the SDK starts, and
// every ad load reports that no ad is served.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    private AdSlot() {
    }

    public static final class Builder {

        /**
         * The code id is ignored here; Pangle's builder keeps it for the request.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
