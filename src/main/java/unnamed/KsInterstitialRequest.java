/*
 * Builds a KsScene from the loader's ad id and slot values and starts an interstitial load. The
 * result is handed to a listener that holds this request. A non-numeric ad id stops the load and
 * reports failure through the loader.
 */
package unnamed;

import com.bytedance.msdk.adapter.ks.KsInterstitialLoader;
import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet;
import com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

public final class KsInterstitialRequest {
    public final KsInterstitialLoader loader;

    public boolean adRequested;

    public KsInterstitialRequest(KsInterstitialLoader loader) {
        this.loader = loader;
    }

    public final void loadAd(
            MediationAdSlotValueSet slotValues) {
        long adnId;
        try {
            // A missing or non-numeric id makes the parse throw, so the loader reports failure
            // 80001 and no scene is built.
            adnId = Long.valueOf(loader.getAdnId()).longValue();
        } catch (Exception e) {
            loader.notifyAdFailed(80001, "代码位不合法");
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(adnId);
        // The slot values are applied to the builder before build(), so they become part of the
        // scene.
        KsSceneUtils.applySlotValues(builder, slotValues, "INTERSTITIAL");
        KsScene scene = builder.build();

        // The listener keeps this request and the loader's bridge, and its adListener receives the
        // SDK's load callbacks.
        KsInterstitialListener listener =
                new KsInterstitialListener(
                        this, slotValues, loader.getGMBridge());
        MediationApiLog.i("TMe", "ks_KsInterstitialLoader loadAd");
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, listener.adListener);
    }
}
