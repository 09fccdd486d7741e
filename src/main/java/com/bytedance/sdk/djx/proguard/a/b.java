package com.bytedance.sdk.djx.proguard.a;

import com.bytedance.sdk.djx.model.VideoM;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

/**
 * Engine factory of the DJX player: a new engine per player, the video model of a DJX video, and
 * whether the engine takes the extended super-resolution configuration (engine major version 2 and
 * up).
 */
public final class b {
    private b() {
    }

    public static TTVideoEngine f() {
        return new TTVideoEngine();
    }

    public static boolean e() {
        String version = TTVideoEngine.getEngineVersion();
        int dot = version.indexOf('.');
        try {
            return Integer.parseInt(dot < 0 ? version : version.substring(0, dot)) >= 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static VideoModel a(VideoM video) {
        return new VideoModel(video.getUrl());
    }
}
