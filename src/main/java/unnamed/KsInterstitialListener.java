/*
 * Bridges one Kuaishou interstitial load to the GroMore loader held by request. adListener is what
 * the Kuaishou load reports to: an error passes through with its code and message, and a load
 * keeps the first ad in interstitialAd before reporting success with this object. slotValues
 * supplies the mute setting.
 */
package unnamed;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;

import java.util.List;
import java.util.function.Function;

/**
 * The Kuaishou interstitial load of one request: the first ad is kept for showing and reported to
 * GroMore; an error or an empty answer is reported as a failure (80001 for empty).
 */
public final class KsInterstitialListener {
    public final KsInterstitialRequest request;
    public final MediationAdSlotValueSet slotValues;
    public final Function<SparseArray<Object>, Object> bridge;
    public KsInterstitialAd interstitialAd;
    public final KsLoadManager.InterstitialAdListener adListener = new KsLoadManager.InterstitialAdListener() {
        @Override
        public void onError(int code, String msg) {
            request.loader.notifyAdFailed(code, msg);
        }

        @Override
        public void onRequestResult(int adNumber) {
        }

        @Override
        public void onInterstitialAdLoad(List<KsInterstitialAd> ads) {
            // A null or empty list counts as no ad; any ads after the first are ignored.
            KsInterstitialAd ad = ads == null || ads.isEmpty() ? null : ads.get(0);
            if (ad == null) {
                request.loader.notifyAdFailed(80001, "load成功，返回为空");
                return;
            }
            // Set before notifyAdSuccess, so whoever receives this object there already finds the
            // ad.
            interstitialAd = ad;
            request.loader.notifyAdSuccess(KsInterstitialListener.this);
        }
    };

    public KsInterstitialListener(KsInterstitialRequest request, MediationAdSlotValueSet slotValues, Function<SparseArray<Object>, Object> bridge) {
        this.request = request;
        this.slotValues = slotValues;
        this.bridge = bridge;
    }

    /**
     * Muted only when slot values exist and ask for it; with no slot values the ad is not muted.
     */
    public boolean isMuted() {
        return slotValues != null && slotValues.isMuted();
    }
}
