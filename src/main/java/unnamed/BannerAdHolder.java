package unnamed;

import android.util.SparseArray;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.util.function.Function;

/**
 * A loaded GDT banner handed to GroMore, and GroMore's callback for the banner's events.
 */
public final class BannerAdHolder {
    public final int kind;
    public UnifiedBannerView bannerView;
    public Function<SparseArray<Object>, Object> callback;

    public BannerAdHolder(int kind) {
        this.kind = kind;
    }
}
