package unnamed;

import com.bytedance.msdk.adapter.ks.base.MediationAdLoaderBaseFunction;

/**
 * A Kuaishou banner load for GroMore: where results go, the load parameters and the tag.
 */
public final class KsBannerLoader {
    public final MediationAdLoaderBaseFunction adLoader;
    public final Object loadParams;
    public final String tag;

    public KsBannerLoader(MediationAdLoaderBaseFunction adLoader, Object loadParams, String tag) {
        this.adLoader = adLoader;
        this.loadParams = loadParams;
        this.tag = tag;
    }
}
