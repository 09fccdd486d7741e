/*
 * Exposes the detector service by passing in-app-purchase calls straight to an IapSdkDetector and
 * ad calls to one AdDetectorManager. Ad calls are gated by the started flag set at the end of
 * init. Before that, detectAd and detectAdDelay report the not-initialised code, while adding and
 * removing ad observers are silently ignored. IAP calls have no such check.
 */
package com.bytedance.sdk.djx.proguard3.detector

import com.bytedance.sdk.commonsdk.api.detector_api.AdEvent
import com.bytedance.sdk.commonsdk.api.detector_api.DetectResult
import com.bytedance.sdk.commonsdk.api.detector_api.IAPSdkEvent
import com.bytedance.sdk.commonsdk.api.detector_api.IAdObserver
import com.bytedance.sdk.commonsdk.api.detector_api.IDetectCallback
import com.bytedance.sdk.commonsdk.api.detector_api.IIAPObserver
import com.bytedance.sdk.commonsdk.api.detector_api.IPangrowthDetectorService
import com.bytedance.sdk.commonsdk.api.detector_api.InitConfig
import com.bytedance.sdk.djx.proguard3.ad.AdDetectorManager
import com.bytedance.sdk.djx.proguard3.iap.IapSdkDetector

/**
 * 标题：事件检测服务默认实现
 */
class DetectorServiceImpl : IPangrowthDetectorService {

    /**
     * Volatile, so a thread calling an ad method sees the flag once init has set it on another
     * thread.
     */
    @Volatile
    private var started: Boolean = false
    private var config: InitConfig? = null
    /**
     * A getter rather than a stored value, so it reads the detector's list on each access and
     * works even though that field is declared below.
     */
    private val iapObservers get() = iapSdkDetector.observers
    private val iapSdkDetector = IapSdkDetector()

    override fun detectIAPSdk(): List<IAPSdkEvent.IAPSdk> {
        return iapSdkDetector.getDetectedSdks()
    }

    override fun registerIAPObserver(observer: IIAPObserver) {
        iapObservers.add(observer)
    }

    override fun unregisterIAPObserver(observer: IIAPObserver) {
        iapObservers.remove(observer)
    }

    private val adDetector = AdDetectorManager()

    override fun init(config: InitConfig) {
        this.config = config
        adDetector.init(config)
        // Set only after the manager is initialised, so the gated ad methods never reach an
        // uninitialised manager.
        started = true
    }

    override fun detectAd(): DetectResult<AdEvent> {
        if (!started) return DetectResult(false, ERROR_CODE_SDK_NOT_INIT, null)
        return adDetector.detectVisibleAd()
    }

    override fun registerAdObserver(observer: IAdObserver) {
        if (!started) return
        adDetector.registerObserver(observer)
    }

    override fun unregisterAdObserver(observer: IAdObserver) {
        if (!started) return
        adDetector.unregisterObserver(observer)
    }

    override fun detectAdDelay(delayMillis: Long, callback: IDetectCallback<DetectResult<AdEvent>>) {
        // Fails at once, on the calling thread, with an empty message instead of posting.
        if (!started) return callback.onFail(ERROR_CODE_SDK_NOT_INIT, "")
        adDetector.detectAfterDelay(delayMillis, callback)
    }

    companion object {
        private const val ERROR_CODE_SDK_NOT_INIT = 10001
    }
}
