package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.gdt.GdtNativeLoader;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.function.Function;

/**
 * A loaded GDT native ad on GroMore's side: its data and display options, and the bridge its values
 * are handed to.
 */
public final class GdtNativeAd {
    public final GdtNativeLoader loader;
    public final Function<SparseArray<Object>, Object> bridge;
    public boolean activeFlag;
    public NativeAdEventListener eventListener;
    public Context context;
    public NativeUnifiedADData adData;
    public FrameLayout.LayoutParams logoParams;
    public VideoOption videoOption;
    public boolean loadFlag;

    public GdtNativeAd(GdtNativeLoader loader, Function<SparseArray<Object>, Object> bridge) {
        this.loader = loader;
        this.bridge = bridge;
    }

    public boolean isClientBidding() {
        return loader.isClientBidding();
    }

    public boolean isMultiBidding() {
        return loader.isMultiBidding();
    }

    /** Hands the ad's values to GroMore through the bridge. */
    public void notifyNativeValue(SparseArray<Object> values) {
        if (bridge != null) {
            bridge.apply(values);
        }
    }
}
