// Stand-in for the video-effect module's MagicFilterFactory (com.marvhong.videoeffect, not served):
// gives the filter to compose with, the plain one.
package com.marvhong.videoeffect.helper;

import com.marvhong.videoeffect.GlFilter;

public final class MagicFilterFactory {

    public static GlFilter getFilter() {
        return new GlFilter();
    }
}
