// Stand-in for the Kuaishou ad SDK's load manager: the listener types the adapters implement.
package com.kwad.sdk.api;

import java.util.List;

public interface KsLoadManager {
    interface BannerAdListener {
        void onError(int code, String msg);

        void onBannerAdLoad(KsBannerAd ad);
    }

    interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }
}
