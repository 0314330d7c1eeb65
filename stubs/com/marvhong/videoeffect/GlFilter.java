// Stand-in for the video-effect module's GlFilter (com.marvhong.videoeffect, not served): the
// filter a composer draws with; without a GL renderer it is the plain picture.
package com.marvhong.videoeffect;

public class GlFilter {
}
