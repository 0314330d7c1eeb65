// Stand-in for the video-effect module's IVideoSurface (com.marvhong.videoeffect, not served): told
// the surface texture a player can draw into.
package com.marvhong.videoeffect;

import android.graphics.SurfaceTexture;

public interface IVideoSurface {
    void onCreated(SurfaceTexture surfaceTexture);
}
