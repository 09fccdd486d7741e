// Stand-in for the TTVideoEngine video model: where the video is and its thumbnails.
package com.ss.ttvideoengine.model;

import java.util.ArrayList;
import java.util.List;

public class VideoModel {
    public final String url;
    public final List<String> thumbs = new ArrayList<>();

    public VideoModel(String url) {
        this.url = url;
    }
}
