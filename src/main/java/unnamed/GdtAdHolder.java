package unnamed;

import android.view.ViewGroup;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * A loaded GDT ad held for GroMore: the ad, its banner view and the load callback it reported to.
 */
public final class GdtAdHolder {
    public final MediationAdLoaderBaseFunction loadCallback;
    public LiteAbstractAD ad;
    public UnifiedBannerView bannerView;

    public GdtAdHolder(MediationAdLoaderBaseFunction loadCallback) {
        this.loadCallback = loadCallback;
    }

    /** Moves the banner view into container. */
    public void attachTo(ViewGroup container) {
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        container.addView(bannerView);
    }
}
