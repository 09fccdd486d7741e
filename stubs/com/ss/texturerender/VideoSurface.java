// Stand-in for the video renderer's VideoSurface (com.ss.texturerender): a surface the player renders to, and the
// listener told when its Surface is set.
package com.ss.texturerender;

import android.view.Surface;

public class VideoSurface {
    public interface OnSetSurfaceListener {
        int onSetSurface(VideoSurface videoSurface, Surface surface);
    }
}
