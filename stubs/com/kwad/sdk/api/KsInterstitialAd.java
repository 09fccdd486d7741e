// Stand-in for the Kuaishou ad SDK's interstitial ad: showing it records the activity and play options.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Map;

public class KsInterstitialAd implements BaseKSAd {
    private final Map<String, Object> mediaExtraInfo;
    public Activity shownIn;
    public KsVideoPlayConfig playConfig;

    public KsInterstitialAd(Map<String, Object> mediaExtraInfo) {
        this.mediaExtraInfo = mediaExtraInfo;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        shownIn = activity;
        playConfig = config;
    }
}
