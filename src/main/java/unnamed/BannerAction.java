/*
 * Runnable that acts on a GdtBannerAd's banner view according to kind: 0 destroys the view if one
 * exists, and any other value sends a win notification carrying the ad's CPM cast to int.
 */
package unnamed;

import com.qq.e.ads.banner2.UnifiedBannerView;

public final class BannerAction implements Runnable {
    public final GdtBannerAd banner;
    public final int kind;

    public BannerAction(GdtBannerAd banner, int kind) {
        this.kind = kind;
        this.banner = banner;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                UnifiedBannerView bannerView = banner.bannerView;
                if (bannerView == null) return;
                bannerView.destroy();
                break;
            }
            default: {
                GdtBannerAd banner = this.banner;
                banner.bannerView.sendWinNotification((int) banner.getCpm());
                break;
            }
        }
    }
}
