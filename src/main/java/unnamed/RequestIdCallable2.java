package unnamed;

import com.qq.e.ads.LiteAbstractAD;

import java.util.concurrent.Callable;

public final class RequestIdCallable2 implements Callable {
    public final RewardBridge bridge;

    public RequestIdCallable2(RewardBridge rewardBridge) {
        this.bridge = rewardBridge;
    }

    /**
     * Returns the request_id extra as a string. Returns null when there is no ad, no such key, or
     * when anything throws, for example when getExtraInfo returns null.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        RewardBridge rewardBridge = this.bridge;
        try {
            LiteAbstractAD liteAbstractAD = rewardBridge.interstitialAd;
            if (liteAbstractAD != null) {
                Object obj = liteAbstractAD.getExtraInfo().get("request_id");
                if (obj != null) {
                    return obj.toString();
                }
                return null;
            }
            return null;
        } catch (Throwable unused) {
            return null;
        }
    }
}
