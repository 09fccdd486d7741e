// Stand-in for the ByteDance detector API's ad event: type, ad type and details.
package com.bytedance.sdk.commonsdk.api.detector_api;

import android.os.Bundle;

public class AdEvent {
    public final AdEventType type;
    public final String adType;
    public final Bundle extra;

    public AdEvent(AdEventType type, String adType, Bundle extra) {
        this.type = type;
        this.adType = adType;
        this.extra = extra;
    }
}
