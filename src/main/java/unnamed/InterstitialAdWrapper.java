package unnamed;

import android.util.SparseArray;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.Function;

/** A loaded GDT interstitial as GroMore sees it; eventCallback receives its show events. */
public final class InterstitialAdWrapper {
    public final int kind;
    public UnifiedInterstitialAD ad;
    public Function<SparseArray<Object>, Object> eventCallback;

    public InterstitialAdWrapper(int kind) {
        this.kind = kind;
    }
}
