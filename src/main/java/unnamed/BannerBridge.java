package unnamed;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * GroMore's bridge to a GDT banner load: the view, how the load was set up, the price it bid with and
 * whether the load outcome has been reported yet.
 */
public final class BannerBridge extends MediationBaseAdBridge {
    public final LoaderConfig loaderConfig;
    public UnifiedBannerView bannerView;
    public boolean callbackDone;
    public double cpm;
    public String cpmLevel;

    public BannerBridge(LoaderConfig loaderConfig) {
        this.loaderConfig = loaderConfig;
    }

    public void setCpm(double cpm) {
        this.cpm = cpm;
    }

    public void setCpmLevel(String cpmLevel) {
        this.cpmLevel = cpmLevel;
    }
}
