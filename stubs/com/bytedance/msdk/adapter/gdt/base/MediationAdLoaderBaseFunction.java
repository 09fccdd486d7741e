// Stand-in for the GroMore gdt adapter's loader callback into the mediation: records the success or failure
// an adapter reports, for whoever plays GroMore.
package com.bytedance.msdk.adapter.gdt.base;

public class MediationAdLoaderBaseFunction {
    public Object successAd;
    public Object successExtra;
    public int failCode;
    public String failMessage;
    private boolean notifiedFail;

    public void notifyAdSuccess(Object ad, Object extra) {
        successAd = ad;
        successExtra = extra;
    }

    public void notifyAdFailed(int code, String message) {
        failCode = code;
        failMessage = message;
        notifiedFail = true;
    }

    public boolean hasNotifyFail() {
        return notifiedFail;
    }
}
