package unnamed;

import com.bytedance.msdk.adapter.ks.KsInterstitialLoader;
import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet;
import com.bytedance.msdk.adapter.ks.base.utils.MediationApiLog;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

public final class KsInterstitialRequest {
    public final KsInterstitialLoader loader;

    public boolean adRequested;

    public KsInterstitialRequest(KsInterstitialLoader ksInterstitialLoader) {
        this.loader = ksInterstitialLoader;
    }

    /**
     * The slot id must convert to a long. Any exception reports failure 80001 and stops before an
     * SDK request is made.
     */
    public final void loadAd(
            MediationAdSlotValueSet mediationAdSlotValueSet) {
        long adnId;
        KsInterstitialLoader ksInterstitialLoader = this.loader;
        try {
            adnId = Long.valueOf(ksInterstitialLoader.getAdnId()).longValue();
        } catch (Exception e) {
            ksInterstitialLoader.notifyAdFailed(80001, "代码位不合法");
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(adnId);
        // Slot values are applied to the builder before build(), so they are part of the scene.
        KsSceneUtils.applySlotValues(builder, mediationAdSlotValueSet, "INTERSTITIAL");
        KsScene build = builder.build();

        KsInterstitialListener ksInterstitialListener =
                new KsInterstitialListener(
                        this, mediationAdSlotValueSet, ksInterstitialLoader.getGMBridge());
        MediationApiLog.i("TMe", "ks_KsInterstitialLoader loadAd");
        // The outcome is reported asynchronously through the listener's adListener, not by this
        // method.
        KsAdSDK.getLoadManager().loadInterstitialAd(build, ksInterstitialListener.adListener);
    }
}
