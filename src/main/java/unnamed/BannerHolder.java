package unnamed;

import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * A GDT banner view held for GroMore's status queries.
 */
public final class BannerHolder {
    public UnifiedBannerView banner;
}
