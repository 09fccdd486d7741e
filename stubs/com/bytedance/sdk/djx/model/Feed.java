// Stand-in for the DJX SDK's feed item: an entry of a video feed.
package com.bytedance.sdk.djx.model;

public class Feed {
    private final VideoM video;

    public Feed(VideoM video) {
        this.video = video;
    }

    public VideoM getVideo() {
        return video;
    }
}
