// Stand-in for the ByteDance detector API's ad event observer.
package com.bytedance.sdk.commonsdk.api.detector_api;

public interface IAdObserver {
    void onAdEvent(AdEvent event);
}
