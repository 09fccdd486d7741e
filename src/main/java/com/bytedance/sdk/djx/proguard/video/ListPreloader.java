/*
 * Hands each video of a list to VideoEngineHelper for an 800 KB preload, without a callback.
 */
package com.bytedance.sdk.djx.proguard.video;

import com.bytedance.sdk.djx.model.VideoM;

import java.util.List;

/**
 * Preloads the start (800 KB) of each video of a list.
 */
public final class ListPreloader {
    static final long PRELOAD_SIZE = 800 * 1024L;

    private ListPreloader() {
    }

    public static void preload(List<VideoM> videos) {
        // A null list preloads nothing, and the helper skips null videos inside it.
        if (videos == null) return;
        for (VideoM video : videos) {
            VideoEngineHelper.preload(video, PRELOAD_SIZE, null);
        }
    }

    public static boolean isNewPreload() {
        return true;
    }
}
