package unnamed;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;

/**
 * A GDT native load for GroMore: where results go, the load parameters and the request's tag.
 */
public final class GdtNativeLoader {
    public final MediationAdLoaderBaseFunction adLoader;
    public final Object loadParams;
    public final String tag;

    public GdtNativeLoader(MediationAdLoaderBaseFunction adLoader, Object loadParams, String tag) {
        this.adLoader = adLoader;
        this.loadParams = loadParams;
        this.tag = tag;
    }
}
