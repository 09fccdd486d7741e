package unnamed;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * A loaded GDT interstitial held for GroMore's validity query and show.
 */
public final class AdHolder {
    public UnifiedInterstitialAD ad;
}
