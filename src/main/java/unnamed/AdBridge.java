package unnamed;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.pi.LADI;

/**
 * A loaded GDT native ad handed to GroMore: the ad data with the loader and load parameters it
 * came from.
 */
public final class AdBridge {
    public final GdtNativeLoader loader;
    public final LADI adData;
    public final Object loadParams;
    public final String tag;

    public AdBridge(GdtNativeLoader loader, NativeUnifiedADData adData, Object loadParams, String tag) {
        this.loader = loader;
        this.adData = adData;
        this.loadParams = loadParams;
        this.tag = tag;
    }
}
