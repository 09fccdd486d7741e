package unnamed;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.function.Function;

/**
 * Loads a GDT banner for GroMore: a loaded banner goes to loadCallback in a holder, a failure to
 * GroMore's loader.
 */
public final class GdtBannerLoader extends MediationAdLoaderBaseFunction {
    public UnifiedBannerView bannerView;
    public BannerAdHolder adHolder;
    public Function<SparseArray<Object>, Object> loadCallback;

    public void onLoadFailed(AdError adError) {
        notifyAdFailed(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : null);
    }
}
