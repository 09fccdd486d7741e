// Stand-in for the Kuaishou ad SDK's load manager: the listener types the adapters implement and the interstitial
// request.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    interface BannerAdListener {
        void onError(int code, String msg);

        void onBannerAdLoad(KsBannerAd ad);
    }

    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    void loadInterstitialAd(KsScene scene, InterstitialAdListener listener);
}
