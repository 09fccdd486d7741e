/*
 * Forwards a native ad load result to the loader's callback. Errors pass their code and message
 * unchanged, and a null or empty list reports failure 80001. Otherwise the first non-null ad is
 * wrapped in a KsNativeAdItem with the loader's config and parameters and reported as a success.
 */
package unnamed;

import com.bytedance.msdk.adapter.ks.base.MediationAdLoaderBaseFunction;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;

import java.util.Iterator;
import java.util.List;

public final class KsNativeAdLoadListener implements KsLoadManager.NativeAdListener {
    public final KsNativeAdLoader loader;

    public KsNativeAdLoadListener(KsNativeAdLoader loader) {
        this.loader = loader;
    }

    @Override // com.kwad.sdk.api.KsLoadManager.NativeAdListener
    public final void onError(int code, String msg) {
        this.loader.callback.notifyAdFailed(code, msg);
    }

    @Override // com.kwad.sdk.api.KsLoadManager.NativeAdListener
    public final void onNativeAdLoad(List list) {
        KsNativeAdLoader loader = this.loader;
        MediationAdLoaderBaseFunction callback = loader.callback;
        if (list == null || list.isEmpty()) {
            callback.notifyAdFailed(80001, "load成功，list为空");
            return;
        }
        // Only the first non-null ad is reported
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                // A list holding only nulls ends here, with neither success nor failure reported.
                return;
            }
            KsNativeAd ksNativeAd = (KsNativeAd) it.next();
            if (ksNativeAd != null) {
                callback.notifyAdSuccess(new KsNativeAdItem(loader, ksNativeAd, loader.adConfig, loader.loadParams), loader.loadParams);
                return;
            }
        }
    }
}
