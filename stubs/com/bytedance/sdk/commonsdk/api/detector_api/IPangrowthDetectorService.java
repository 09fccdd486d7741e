// Stand-in for the ByteDance detector API's service interface (the SDK's detector implements it).
package com.bytedance.sdk.commonsdk.api.detector_api;

import java.util.List;

public interface IPangrowthDetectorService {
    void init(InitConfig config);

    List<IAPSdkEvent.IAPSdk> detectIAPSdk();

    void registerIAPObserver(IIAPObserver observer);

    void unregisterIAPObserver(IIAPObserver observer);

    DetectResult<AdEvent> detectAd();

    void detectAdDelay(long delayMillis, IDetectCallback<DetectResult<AdEvent>> callback);

    void registerAdObserver(IAdObserver observer);

    void unregisterAdObserver(IAdObserver observer);
}
