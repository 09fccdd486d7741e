package unnamed;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.concurrent.Callable;

/** Returns 2 when the holder's banner view exists and is valid, otherwise 4. */
public final class BannerStatusCallable implements Callable<Object> {
    public final BannerHolder owner;

    public BannerStatusCallable(BannerHolder holder) {
        owner = holder;
    }

    @Override
    public final Object call() {
        // Reads the field once so the null check and isValid see the same view.
        UnifiedBannerView bannerView = owner.banner;
        return (bannerView == null || !bannerView.isValid()) ? 4 : 2;
    }
}
