package unnamed;

import com.kwad.sdk.api.KsNativeAd;

/**
 * A loaded Kuaishou native ad handed to GroMore with the load it came from.
 */
public final class KsNativeAdItem {
    public final KsNativeAdLoader loader;
    public final KsNativeAd ad;
    public final Object adConfig;
    public final Object loadParams;

    public KsNativeAdItem(KsNativeAdLoader loader, KsNativeAd ad, Object adConfig, Object loadParams) {
        this.loader = loader;
        this.ad = ad;
        this.adConfig = adConfig;
        this.loadParams = loadParams;
    }
}
