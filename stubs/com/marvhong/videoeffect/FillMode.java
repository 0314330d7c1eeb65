// Stand-in for the video-effect module's FillMode (com.marvhong.videoeffect, not served): how the
// composer fits the picture; the stand-in composer draws nothing, so it only names the choice.
package com.marvhong.videoeffect;

public enum FillMode {
    PRESERVE_ASPECT_FIT
}
