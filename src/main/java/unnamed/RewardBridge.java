package unnamed;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * GroMore's bridge to a loaded GDT full-screen video / interstitial ad.
 */
public final class RewardBridge extends MediationBaseAdBridge {
    public UnifiedInterstitialAD interstitialAd;
}
