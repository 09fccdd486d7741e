/*
 * Checks whether two payment SDKs are present by trying to load one known class from each. Matches
 * are collected in a fixed order, Alipay and then WeChat. When at least one is found, one event
 * carrying that list goes to every registered observer. Observers must be in the list before
 * getDetectedSdks runs to hear about that call.
 */
package com.bytedance.sdk.djx.proguard3.iap

import android.text.TextUtils
import com.bytedance.sdk.commonsdk.api.detector_api.IAPSdkEvent
import com.bytedance.sdk.commonsdk.api.detector_api.IIAPObserver

class IapSdkDetector {
    companion object

    /**
     * Observers are notified in the order they were added, and callers register by adding to this
     * list directly.
     */
    val observers = mutableListOf<IIAPObserver>()

    /**
     * 检测 支付SDK 是否存在
     */
    fun getDetectedSdks(): List<IAPSdkEvent.IAPSdk> {
        val detectedSdks = mutableListOf<IAPSdkEvent.IAPSdk>()
        // 2001: at least one SDK found, 2002: none found
        var code: Int = 2002

        if (isAlipaySdkPresent()) {
            detectedSdks.add(IAPSdkEvent.IAPSdk.IAP_SDK_ALIPAY)
            code = 2001
        }

        if (isWxSdkPresent()) {
            detectedSdks.add(IAPSdkEvent.IAPSdk.IAP_SDK_WX)
            code = 2001
        }

        val data = mapOf("sdk_list" to detectedSdks)
        // When nothing is found, no observer is called, but the empty list is still returned.
        if (code == 2001) {
            observers.forEach {
                // A fresh event is built for each observer, but all of them share the same data
                // map and list.
                it.onIAPSdkDetectedEvent(IAPSdkEvent(code, data))
            }
        }

        return detectedSdks
    }

    private fun isAlipaySdkPresent(): Boolean {
        return try {
            if (isClassAvailable("com.alipay.sdk.app.OpenAuthTask")) {
                return true
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    private fun isWxSdkPresent(): Boolean {
        return try {
            if (isClassAvailable("com.tencent.mm.opensdk.openapi.WXAPIFactory")) {
                return true
            }
            false
        } catch (e: Exception) {
            false
        }
    }

    private fun isClassAvailable(className: String?): Boolean {
        // Null or empty names return false before Class.forName is reached, so orEmpty below never
        // supplies an empty name.
        if (TextUtils.isEmpty(className)) return false
        try {
            Class.forName(className.orEmpty())
            return true
        } catch (e: ClassNotFoundException) {
            return false
        }
    }
}
