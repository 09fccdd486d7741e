// Stand-in for the GroMore ks adapter's loader callback into the mediation: records the success or failure
// an adapter reports, for whoever plays GroMore.
package com.bytedance.msdk.adapter.ks.base;

public class MediationAdLoaderBaseFunction {
    public Object successAd;
    public Object successExtra;
    public int failCode;
    public String failMessage;

    public void notifyAdSuccess(Object ad, Object extra) {
        successAd = ad;
        successExtra = extra;
    }

    public void notifyAdFailed(int code, String message) {
        failCode = code;
        failMessage = message;
    }
}
