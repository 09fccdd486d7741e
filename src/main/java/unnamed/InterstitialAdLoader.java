package unnamed;

import android.util.SparseArray;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.Function;

/** Loads a GDT interstitial for GroMore: loadCallback receives the load result, adWrapper the loaded ad. */
public final class InterstitialAdLoader {
    public UnifiedInterstitialAD interstitialAd;
    public InterstitialAdWrapper adWrapper;
    public Function<SparseArray<Object>, Object> loadCallback;
}
