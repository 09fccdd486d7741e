// Stand-in for the Kuaishou ad SDK's banner ad: extra info given by whoever plays the network.
package com.kwad.sdk.api;

import java.util.Map;

public class KsBannerAd implements BaseKSAd {
    private final Map<String, Object> mediaExtraInfo;

    public KsBannerAd(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
