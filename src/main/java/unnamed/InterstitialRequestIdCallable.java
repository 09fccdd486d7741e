/*
 * Returns the "request_id" entry from the extra info of the bridge's interstitial ad as a string.
 * It returns null when there is no ad or no entry, and any Throwable, such as one from a null
 * extra-info map, also yields null.
 */
package unnamed;

import com.qq.e.ads.LiteAbstractAD;

import java.util.concurrent.Callable;

public final class InterstitialRequestIdCallable implements Callable {
    public final RewardBridge bridge;

    public InterstitialRequestIdCallable(RewardBridge rewardBridge) {
        this.bridge = rewardBridge;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        try {
            LiteAbstractAD ad = this.bridge.interstitialAd;
            if (ad != null) {
                Object requestId = ad.getExtraInfo().get("request_id");
                if (requestId != null) {
                    return requestId.toString();
                }
                return null;
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }
}
