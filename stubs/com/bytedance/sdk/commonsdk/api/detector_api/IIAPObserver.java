// Stand-in for the ByteDance detector API's in-app-payment SDK observer.
package com.bytedance.sdk.commonsdk.api.detector_api;

public interface IIAPObserver {
    void onIAPSdkDetectedEvent(IAPSdkEvent event);
}
