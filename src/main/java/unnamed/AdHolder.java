package unnamed;

import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * A loaded GDT interstitial held for GroMore's validity query and show.
 */
public final class AdHolder {
    public UnifiedInterstitialAD ad;
    public Context context;

    /** Keeps the context the ad is loaded with. */
    public void init(Context context) {
        this.context = context;
    }
}
