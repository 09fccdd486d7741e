package unnamed;

import com.kwad.sdk.api.KsBannerAd;

/**
 * A loaded Kuaishou banner handed to GroMore with the load it came from.
 */
public final class BannerAdBridge {
    public final KsBannerLoader loader;
    public final KsBannerAd ad;
    public final Object loadParams;
    public final String tag;

    public BannerAdBridge(KsBannerLoader loader, KsBannerAd ad, Object loadParams, String tag) {
        this.loader = loader;
        this.ad = ad;
        this.loadParams = loadParams;
        this.tag = tag;
    }
}
