package com.bytedance.sdk.djx.proguard.b;

import com.ss.ttvideoengine.model.VideoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the thumbnail list of a video model; none for a missing model.
 */
public final class a_2 {
    private a_2() {
    }

    public static List<String> a(VideoModel model) {
        return model == null ? new ArrayList<>() : new ArrayList<>(model.thumbs);
    }
}
