// Stand-in for the ByteDance detector API's in-app-payment SDK event: a code and its data.
package com.bytedance.sdk.commonsdk.api.detector_api;

import java.util.Map;

public class IAPSdkEvent {
    public enum IAPSdk { IAP_SDK_ALIPAY, IAP_SDK_WX }

    public final int code;
    public final Map<String, ?> data;

    public IAPSdkEvent(int code, Map<String, ?> data) {
        this.code = code;
        this.data = data;
    }
}
