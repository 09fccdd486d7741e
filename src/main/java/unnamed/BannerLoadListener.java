/*
 * Receives banner load results from KsLoadManager and forwards them to the loader's mediation
 * listener. A non-null banner is wrapped in a BannerAdBridge with the loader's params and tag and
 * reported as success; a null banner or an error callback becomes a failure.
 */
package unnamed;

import com.bytedance.msdk.adapter.ks.base.MediationAdLoaderBaseFunction;
import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsLoadManager;

public final class BannerLoadListener implements KsLoadManager.BannerAdListener {

    public final KsBannerLoader loader;

    public BannerLoadListener(KsBannerLoader loader) {
        this.loader = loader;
    }

    @Override // com.kwad.sdk.api.KsLoadManager.BannerAdListener
    public final void onBannerAdLoad(KsBannerAd ksBannerAd) {
        KsBannerLoader loader = this.loader;
        MediationAdLoaderBaseFunction onAdLoaderListener = loader.adLoader;
        if (ksBannerAd == null) {
            // A success callback that carries no ad is still reported as failure, with code 80001.
            onAdLoaderListener.notifyAdFailed(80001, "load成功，返回为空");
        } else {
            onAdLoaderListener.notifyAdSuccess(new BannerAdBridge(
                    loader, ksBannerAd, loader.loadParams, loader.tag), loader.tag);
        }
    }

    @Override // com.kwad.sdk.api.KsLoadManager.BannerAdListener
    public final void onError(int error, String msg) {
        this.loader.adLoader.notifyAdFailed(error, msg);
    }
}
