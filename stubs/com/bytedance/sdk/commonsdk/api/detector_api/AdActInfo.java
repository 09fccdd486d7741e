// Stand-in for the ByteDance detector API: an ad type and the activity names (regex) that show it.
package com.bytedance.sdk.commonsdk.api.detector_api;

public class AdActInfo {
    private final String adType;
    private final String actNameRegex;

    public AdActInfo(String adType, String actNameRegex) {
        this.adType = adType;
        this.actNameRegex = actNameRegex;
    }

    public String getAdType() {
        return adType;
    }

    public String getActNameRegex() {
        return actNameRegex;
    }
}
