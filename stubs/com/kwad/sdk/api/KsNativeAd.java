// Stand-in for the Kuaishou ad SDK's native ad: extra info and video height given by whoever plays the network.
package com.kwad.sdk.api;

import java.util.Map;

public class KsNativeAd implements BaseKSAd {
    private final Map<String, Object> mediaExtraInfo;
    private final int videoHeight;

    public KsNativeAd(Map<String, Object> mediaExtraInfo, int videoHeight) {
        this.mediaExtraInfo = mediaExtraInfo;
        this.videoHeight = videoHeight;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
}
