// Stand-in for the DJX SDK's video model: id and address of one video.
package com.bytedance.sdk.djx.model;

public class VideoM {
    private final String videoId;
    private final String url;

    public VideoM(String videoId, String url) {
        this.videoId = videoId;
        this.url = url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUrl() {
        return url;
    }
}
