// Stand-in for the TT video engine's implementation class: g(...) takes the renderer's new surface.
package com.ss.ttvideoengine;

import android.view.Surface;
import com.ss.texturerender.VideoSurface;

public class TTVideoEngineImpl {
    public VideoSurface videoSurface;
    public Surface surface;

    /** The renderer set its surface: the engine keeps it for playback and answers 0 (taken). */
    public static int g(TTVideoEngineImpl engine, VideoSurface videoSurface, Surface surface) {
        engine.videoSurface = videoSurface;
        engine.surface = surface;
        return 0;
    }
}
