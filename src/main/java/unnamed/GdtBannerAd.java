package unnamed;

import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * A loaded GDT banner and the cpm GroMore bid with.
 */
public final class GdtBannerAd {
    public UnifiedBannerView bannerView;
    public double cpm;

    public double getCpm() {
        return cpm;
    }
}
