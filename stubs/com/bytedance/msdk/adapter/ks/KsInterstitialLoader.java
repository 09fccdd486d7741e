// Stand-in for the GroMore Kuaishou interstitial loader base: the code id and GroMore's bridge are set by whoever
// plays GroMore; the outcome an adapter reports is recorded.
package com.bytedance.msdk.adapter.ks;

import android.util.SparseArray;

import java.util.function.Function;

public class KsInterstitialLoader {
    public String adnId;
    public Function<SparseArray<Object>, Object> gmBridge;
    public Object successAd;
    public int failCode;
    public String failMessage;

    public String getAdnId() {
        return adnId;
    }

    public Function<SparseArray<Object>, Object> getGMBridge() {
        return gmBridge;
    }

    public void notifyAdSuccess(Object ad) {
        successAd = ad;
    }

    public void notifyAdFailed(int code, String message) {
        failCode = code;
        failMessage = message;
    }
}
