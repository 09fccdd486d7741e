/*
 * Public entry point for starting a payment. The constructor stores the activity in DyPayUtils and
 * creates the shared AppLog implementation the first time one is needed. The pay overloads turn
 * the pay info into a string map and hand it to PayLauncher. Null or empty pay info never reaches
 * the launcher; the callback gets a failed result from DyPayConstant instead. The companion holds
 * static setup: setters that store the app id and event callback in DyPayUtils and return the
 * companion for chaining, plus install and usability checks that report their result as an event.
 */
package com.ss.android.dypay.api

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.ss.android.dypay.base.ToBAppLogImpl
import com.ss.android.dypay.core.PayLauncher
import com.ss.android.dypay.miniapplog.DyPayUtils
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import org.json.JSONObject
import unnamed.PayEventReporter

class DyPay(var activity: Activity?) {

    companion object {

        /**
         * Always returns "1", regardless of the outer_sdk_version string sent in events.
         */
        @JvmStatic
        val sdkVersion: String
            get() = "1"

        @JvmStatic
        @JvmName("isDyInstalled")
        fun isDyInstalled(context: Context?): Boolean {
            // Passes a null target, so openAwemeForPay alone decides what counts as installed.
            return DyPayUtils.openAwemeForPay(context, null)
        }

        @JvmStatic
        @JvmName("isDypayAppUsable")
        fun isDypayAppUsable(context: Context?): Boolean {
            // 步骤1：初始化组件（AppLog + contextRef）
            if (context != null) {
                // Each call replaces the shared context reference, even when one is already set.
                DyPayUtils.contextRef = WeakReference(context)
            }
            try {
                // The instance is created once and shared across calls and DyPay instances. If
                // reflection fails it stays null, and the ?. call below skips init.
                if (DyPayUtils.appLogImpl == null) {
                    DyPayUtils.appLogImpl = ToBAppLogImpl::class.java.newInstance()
                }
            } catch (e: Throwable) {
                // 反射失败：AppLog 不可用
            }
            DyPayUtils.appLogImpl?.initMiniAppLog(context)

            // 步骤2：执行可用性检测并上报
            var result = ""
            // The checks stop at the first app that can be launched. A null context gives "0"
            // without running any check.
            if (context != null && (DyPayUtils.openAwemeForPay(context, "dypay://aweme")
                            || DyPayUtils.canLaunchPayApp(context, "com.ss.android.ugc.aweme.lite", "ttcjpay://dypay/awemelite", null)
                            || DyPayUtils.canLaunchPayApp(context, "com.ss.android.ugc.live", "dypay8663://dypay/cashier", null)) ) {
                result = "1"
            } else {
                result = "0"
            }

            PayEventReporter.collectAppAvailability(context)

            val params = JSONObject()
            try {
                params.put("result", result)
            } catch (e: Exception) {
            }

            var outerAppName = ""
            val outerPkgName = context?.packageName ?: ""
            try {
                // The app label is looked up only for an Activity context; any other context sends
                // an empty outer_app_name.
                if (context is Activity) {
                    val packageManager = context.packageManager
                    if (packageManager != null) {
                        val appInfo = packageManager.getApplicationInfo(context.packageName ?: "", PackageManager.GET_META_DATA)
                        outerAppName = packageManager.getApplicationLabel(appInfo).toString()
                    }
                }
            } catch (e: Exception) {
            }

            try {
                params.put("outer_pkg_name", outerPkgName)
            } catch (e: Exception) {
            }
            try {
                params.put("outer_app_name", outerAppName)
            } catch (e: Exception) {
            }
            try {
                params.put("outer_sdk_version", "1.1.0.10")
            } catch (e: Exception) {
            }

            val deviceId = DyPayUtils.getDeviceId()

            try {
                params.put("outer_did", deviceId)
            } catch (e: Exception) {
            }

            // 步骤3：发送埋点
            PayEventReporter.sendEvent(null, "out_wallet_cashier_isdypayusable", params)

            // 步骤4：返回结果
            return result == "1"
        }

        /**
         * Stores the id globally and returns the companion so setters can be chained.
         */
        @JvmStatic
        fun setAppId(appId: String?): Companion {
            DyPayUtils.appId = appId
            return this
        }

        /**
         * Replaces any previously set callback.
         */
        @JvmStatic
        fun setDyPayCallback(eventCallback: IDyPayEventCallback?): Companion {
            DyPayUtils.eventCallback = eventCallback
            return this
        }

        /**
         * Ignores its argument and only returns the companion.
         */
        @Deprecated("此方法已弃用")
        fun setAnimationResourceMap(animationResourceMap: Map<String, Int>?): Companion {
            return this
        }

    }

    /**
     * Synchronized on this DyPay instance, so pay calls on the same object run one at a time.
     */
    @Synchronized
    fun pay(payInfo: String?, callback: IDyPayResultCallback?, isShowLoading: Boolean = true) {
        if (!TextUtils.isEmpty(payInfo)) {
            val activity = this.activity
            val json = try {
                // Unparsable JSON becomes an empty object. The launcher then receives an empty map
                // rather than the error result.
                JSONObject(payInfo!!)
            } catch (e: Exception) {
                JSONObject()
            }

            val map = LinkedHashMap<String, String>()
            try {
                val iterator = json.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // optString turns nested objects, arrays and numbers into their string form,
                    // so every value fits the String map. Entries keep the order of the JSON key
                    // iterator.
                    val value = json.optString(key)
                    map[key] = value
                }
            } catch (e: Exception) {
            }

            PayLauncher(activity, map, callback, isShowLoading, false).launch()
        } else {
            // Only null or empty text reaches this branch. The callback gets resultCode "2" along
            // with the message.
            callback?.onResult(
                    DyPayConstant.getErrorResult("payInfo is null or empty"))
        }
    }

    @Synchronized
    fun pay(payInfo: Map<String, String>?, callback: IDyPayResultCallback?, isShowLoading: Boolean = true) {
        if (payInfo != null && payInfo.isNotEmpty()) {
            // Unlike the string overload, this passes the map to the launcher exactly as given.
            PayLauncher(activity, payInfo, callback, isShowLoading, true).launch()
        } else {
            callback?.onResult(
                    DyPayConstant.getErrorResult("payInfo is null or empty"))
        }
    }

    /**
     * Runs on every construction. The AppLog instance is created only if no earlier call made one,
     * while initMiniAppLog runs each time.
     */
    init {
        if (activity != null) {
            DyPayUtils.contextRef = WeakReference<Context>(activity)
        }
        try {
            if (DyPayUtils.appLogImpl == null) {
                DyPayUtils.appLogImpl = ToBAppLogImpl::class.java.newInstance()
            }
        } catch (e: Throwable) {
            // 反射失败：AppLog 不可用
        }
        DyPayUtils.appLogImpl?.initMiniAppLog(activity)
    }
}
