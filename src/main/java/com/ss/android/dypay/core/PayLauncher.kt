/*
 * Starts an external payment. The constructor turns caller params into PaymentKeys and preloads
 * settings. launch() builds log context and a PaymentSession, then applies a duplicate-order
 * guard. A blocked launch reports a result through resultHandler; an allowed one assembles a
 * payInfo JSON and starts DyPayEntranceActivity. Shared process state is touched along the way:
 * per-appId+partnerId timestamps in ProcessCache (under its lock), PaymentSession.current,
 * DyPayUtils.payCallback and DyPayUtils.paySource.
 */
package com.ss.android.dypay.core

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.Surface
import com.ss.android.dypay.activity.DyPayEntranceActivity
import com.ss.android.dypay.api.DyPayConstant
import com.ss.android.dypay.api.IDyPayResultCallback
import com.ss.android.dypay.base.DyPayBase
import com.ss.android.dypay.base.PaymentSession
import com.ss.android.dypay.miniapplog.DyPayUtils
import com.ss.android.dypay.utils.ProcessCache
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Stack
import unnamed.DyPayStore
import unnamed.SettingsRequest
import unnamed.LoginOption
import unnamed.PayEventReporter
import unnamed.PaymentKeys
import unnamed.StringConcat

class PayLauncher(val activity: Activity?,
                   val params: Map<String, String>,
                   val callback: IDyPayResultCallback?,
                   val showLoading: Boolean,
                   val wrapParams: Boolean) {

    /**
     * Empty params give default PaymentKeys; otherwise fillPayParams reads each key from params,
     * with a missing key mapped to "".
     */
    val keys: PaymentKeys = if (params.isEmpty()) {
        PaymentKeys()
    } else {
        PaymentKeys().also { k ->
            DyPayUtils.fillPayParams(k) { params[it] ?: "" }
        }
    }

    /**
     * Set by launch() before the duplicate guard runs.
     */
    var session: PaymentSession? = null
    var loginOption: LoginOption? = null

    init {
        // With a null activity, no settings are preloaded.
        activity?.let {
            val event = SettingsRequest(keys.appId, keys.partnerId, keys.orderId)
            DyPayStore.preload(it, event, true, null)
            session?.let { s ->
                val option = loginOption ?: DyPayStore.loginOptionFor(keys.appId, keys.partnerId).also { o -> loginOption = o }
                s.extraParams["login_opt"] = option?.loginOptType ?: 1
            }
        }
    }

    /**
     * One handler per launcher, used both for the blocked result and as DyPayUtils.payCallback.
     */
    val resultHandler: PayResultCallback = PayResultCallback(this)

    fun launch() {
        // ctx
        val payParams = PayParams(activity, params, keys)

        // log
        var appName: String
        val launchConfig = mutableMapOf<String, Any>()
        val partnerId = params["partnerid"] ?: ""
        val appId = params["appid"] ?: ""
        launchConfig["outer_pkg_name"] = activity?.packageName ?: ""
        appName = "" // 缺省需为""而不为null
        // A failed label lookup, such as an unknown package, leaves appName as "".
        try {
            activity?.let { act ->
                act.packageManager?.let { pm ->
                    val applicationInfo = pm.getApplicationInfo(act.packageName ?: "", PackageManager.GET_META_DATA)
                    appName = pm.getApplicationLabel(applicationInfo).toString()
                }
            }
        } catch (e: Exception) {
        }
        launchConfig["outer_app_name"] = appName
        launchConfig["prepay_id"] = params["prepayid"] ?: ""
        launchConfig["is_auto_mate_x"] = params["is_auto_mate_x"] ?: ""
        launchConfig["outer_sdk_version"] = "1.1.0.10"
        launchConfig["outer_did"] = DyPayUtils.getDeviceId()
        var rotation: Int = 0
        try {
            val display = payParams.activity?.let { activity ->
                activity.getWindowManager()?.defaultDisplay
            }
            // Falls back to ROTATION_0 when there is no activity or display, or when the lookup
            // throws.
            rotation = display?.rotation ?: Surface.ROTATION_0
        } catch (e: Exception) {
            rotation = Surface.ROTATION_0
        }
        launchConfig["window_rotation"] = rotation

        // data
        val paramsMap = mutableMapOf<String, String>()
        // Keys listed in PayParams.IGNORED_PARAM_KEYS are kept out of the session params; values
        // are copied unchanged.
        for ((k, v) in params) {
            if (k !in PayParams.IGNORED_PARAM_KEYS) {
                paramsMap[k] = StringIdentity(v)
            }
        }

        // session check
        val paySession = PaymentSession(
                (if (payParams.keys.orderId.isNotEmpty()) {
                    // The session id is the first non-empty value of orderId, prepayId and
                    // tradeNo. If all are empty, it is current millis followed by a random
                    // 0..9999; for example, millis 5000 and random 42 give "500042".
                    payParams.keys.orderId
                } else { if (payParams.keys.prepayId.isNotEmpty()) {
                    payParams.keys.prepayId
                } else { if (payParams.keys.tradeNo.isNotEmpty()) {
                    payParams.keys.tradeNo
                } else {
                    ""
                }}}).ifEmpty { null } ?: (System.currentTimeMillis().toString() + SecureRandom().nextInt(10000).toString()),
                partnerId,
                appId,
                System.currentTimeMillis(),
                paramsMap,
                launchConfig
        )

        // Assigned before the guard so the blocked branch can read this session's baseTime.
        this.session = paySession
        PayEventReporter.collectAppAvailability(activity)
        PayEventReporter.sendEvent(paySession, "out_wallet_cashier_client_entrance_in", JSONObject())
        var shouldBlock = false
        // The lock makes reading, checking and writing the timestamp one step across concurrent
        // launches in this process.
        synchronized(ProcessCache.instance) {
            try {
                val guardOption = DyPayStore.loginOptionFor(keys.appId, keys.partnerId)
                // interceptConf.appId is taken as seconds; for example, 3 gives 3000 ms. A zero,
                // negative or missing value gives 1000 ms.
                val guardWindowMillis = guardOption?.interceptConf?.appId?.let {
                    val t = it * 1000L
                    if (t > 0) t else null
                } ?: 1000L
                // The key is appId and partnerId concatenated with no separator.
                var cacheKey = keys.appId + keys.partnerId
                val now = SystemClock.elapsedRealtime()
                val old = (ProcessCache.cache[cacheKey] as Long?) ?: 0L
                val elapsed = now - old
                val insideGuardWindow = elapsed < guardWindowMillis
                // If this cast or the activity cast throws, the catch leaves shouldBlock false and
                // the timestamp unchanged.
                val isShowingEntrance = (DyPayBase.lazyValue.value as Stack<*>).any { (it as Activity).javaClass == DyPayEntranceActivity::class.java }
                // The launch is blocked when it falls inside the window, or when an entrance
                // activity is open and under 8000 ms have passed. With a 1000 ms window and an
                // open entrance, elapsed 5000 blocks and elapsed 9000 passes.
                if (insideGuardWindow || isShowingEntrance && elapsed < 8000) {
                    shouldBlock = true // 防重复订单
                } else {
                    // Only allowed launches refresh the timestamp, so repeated blocked calls do
                    // not extend the window.
                    ProcessCache.cache.put(cacheKey, now)
                }
            } catch (t: Throwable) {
                t.message
            }
        }

        if (shouldBlock) {
            // PaymentSession.current is still the earlier session here, because the blocked path
            // never replaces it; the duration is null if either time is missing.
            val lastSession = PaymentSession.current
            val lastSessionStart: Long? = if (lastSession != null) lastSession.baseTime else null
            val currentSessionStart = session?.baseTime
            val sessionDuration: Long? = if (lastSessionStart == null || currentSessionStart == null) null else currentSessionStart.minus(lastSessionStart)
            PayEventReporter.sendEvent(session, "out_wallet_cashier_client_duplicated_block", JSONObject().apply {
                try {
                    put("invoke_duration", sessionDuration)
                } catch (t: Exception) {

                }
            })
            // The toast is posted to the UI thread, because launch may run on another thread.
            activity?.let { it.runOnUiThread(RepeatOrderToast(it)) }
            val map = mapOf<String, Any>("resultCode" to DyPayConstant.RESULT_CODE_DUPLICATED_BLOCK.toString(), "errorMsg" to "重复订单，取消唤起", "extraParams" to "")
            // The blocked result goes straight to the caller's handler, and no activity is
            // started.
            resultHandler.onResult(map)
        } else {
            // The callback and the current session are registered before the entrance activity
            // starts.
            DyPayUtils.payCallback = resultHandler
            PaymentSession.current = session

            PayEventReporter.sendEvent(PaymentSession.current, "btm_page_show", JSONObject().apply {
                try {
                    put("btm", "a24331.b28747.c0.d0")
                } catch (e: Exception) {
                    // ignore
                }
                try {
                    put("launch_id", PaymentSession.current?.launchId ?: "")
                } catch (e: Exception) {
                    // ignore
                }
            })

            val payConfig = PayConfig(activity, params, wrapParams)

            // caller info, signed for risk control
            val sdkExt = JSONObject()
            val outerDid = DyPayUtils.getDeviceId()
            val didForInitTime = DyPayUtils.getDeviceId()
            // This is the first 13 characters of the device id, or "" if the id is shorter.
            val outerDidInitTime = if (didForInitTime.length >= 13) didForInitTime.substring(0, 13) else ""
            val timestamp = System.currentTimeMillis().toString()
            val packageName = activity?.packageName ?: ""
            var callerAppName = ""
            try {
                activity?.let { act ->
                    act.packageManager?.let { pm ->
                        val applicationInfo = pm.getApplicationInfo(act.packageName ?: "", PackageManager.GET_META_DATA)
                        callerAppName = pm.getApplicationLabel(applicationInfo).toString()
                    }
                }
            } catch (e: Exception) {
                callerAppName = ""
            }
            // The sign covers the five values in this order plus a fixed suffix, so changing any
            // value or the order changes it.
            val sign = DyPayUtils.md5(StringConcat.builderOf(outerDid, outerDidInitTime, timestamp, packageName, callerAppName)
                    .append("<risk_info_sign_salt>").toString())
            val callerInfo = JSONObject()
            // Each put is wrapped on its own, so one failing key does not drop the rest.
            try {
                callerInfo.put("outer_did", outerDid)
            } catch (e: Exception) {
            }
            try {
                callerInfo.put("outer_did_init_time", outerDidInitTime)
            } catch (e: Exception) {
            }
            try {
                callerInfo.put("timestamp", timestamp)
            } catch (e: Exception) {
            }
            try {
                callerInfo.put("package_name", packageName)
            } catch (e: Exception) {
            }
            try {
                callerInfo.put("app_name", callerAppName)
            } catch (e: Exception) {
            }
            try {
                callerInfo.put("sign", sign)
            } catch (e: Exception) {
            }
            try {
                sdkExt.put("caller_info", callerInfo)
            } catch (e: Exception) {
            }
            val sdkExtString = sdkExt.toString()

            val payInfo: MutableMap<String, String>
            // Wrapped mode puts mchid, a token holding all params plus outer_did as JSON, and
            // fixed source and version fields into payInfo. Params whose keys are in
            // PAY_PARAM_KEYS are then copied; because they come later, a "version" param there
            // would replace "5".
            if (payConfig.wrapParams) {
                payInfo = LinkedHashMap()
                payInfo["mchid"] = params["partnerid"] ?: ""
                val tokenParams = params.toMutableMap()
                tokenParams["outer_did"] = DyPayUtils.getDeviceId()
                val tokenJson = try {
                    JSONObject(tokenParams)
                } catch (e: Exception) {
                    JSONObject()
                }
                payInfo["token"] = tokenJson.toString()
                payInfo["pay_source"] = "outer_bdpay"
                payInfo["dypay_version"] = "5"
                payInfo["version"] = "5"
                val allowedKeys = PayConfig.PAY_PARAM_KEYS
                val excludedKeys = emptySet<String>()
                for ((key, value) in params) {
                    // A null allowed set admits every key; the empty excluded set never skips any
                    // key.
                    if (allowedKeys != null && key !in allowedKeys || key in excludedKeys) {
                        continue
                    }
                    payInfo[key] = StringPassthrough(value)
                }
            } else {
                // In unwrapped mode, pay_source exists only if the caller supplied it.
                payInfo = params.toMutableMap()
            }
            // These keys are always set last, so they override same-named caller values.
            payInfo["pkgName"] = activity?.packageName ?: ""
            var payAppName = ""
            try {
                activity?.let { act ->
                    act.packageManager?.let { pm ->
                        val applicationInfo = pm.getApplicationInfo(act.packageName ?: "", PackageManager.GET_META_DATA)
                        payAppName = pm.getApplicationLabel(applicationInfo).toString()
                    }
                }
            } catch (e: Exception) {
                payAppName = ""
            }
            payInfo["appName"] = payAppName
            payInfo["appId"] = DyPayUtils.appId ?: ""
            payInfo["sdk_ext"] = sdkExtString
            val payInfoJson = try {
                JSONObject(payInfo)
            } catch (e: Exception) {
                JSONObject()
            }
            val payInfoString = payInfoJson.toString()
            // This is null when unwrapped params carry no pay_source.
            DyPayUtils.paySource = payInfo["pay_source"]

            // With a null activity, the callback and session stay registered, but only an
            // exception report is sent.
            if (activity != null) {
                val currentTimeMillis = System.currentTimeMillis()
                val intent = Intent(activity, DyPayEntranceActivity::class.java)
                intent.putExtra("payInfo", payInfoString)
                intent.putExtra("showLoading", showLoading)
                // The launch time in millis goes to the entrance activity with the payInfo.
                intent.putExtra("startTime", currentTimeMillis)
                activity.startActivity(intent)
            } else {
                PayEventReporter.reportException("传入的activity为null")
            }
        }
    }
}
