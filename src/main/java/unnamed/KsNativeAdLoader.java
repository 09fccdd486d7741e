package unnamed;

import com.bytedance.msdk.adapter.ks.base.MediationAdLoaderBaseFunction;

/**
 * A Kuaishou native load for GroMore: where results go, the ad config and the load parameters.
 */
public final class KsNativeAdLoader {
    public final MediationAdLoaderBaseFunction callback;
    public final Object adConfig;
    public final Object loadParams;

    public KsNativeAdLoader(MediationAdLoaderBaseFunction callback, Object adConfig, Object loadParams) {
        this.callback = callback;
        this.adConfig = adConfig;
        this.loadParams = loadParams;
    }
}
