/*
 * Starts an external wallet payment from the entrance activity and carries it to a single result.
 * launchPayIntent builds the intent, restarts the loading and page-detection timers and starts the
 * pay app. fillIntentExtras, called from the intent builders, adds the scheme, the pay info, two
 * result receivers and session tracking extras. handlePayResult either relaunches on another
 * channel or hands off to finishWithResult, which fires the global callback and closes the
 * activity. When the app can't be used, launchH5Cashier or openContinueH5 open the H5 cashier
 * instead, and retryPay picks between a config reload (startPayRequest, requestPayConfig) and
 * opening the continue page at once.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.ResultReceiver
import android.text.TextUtils
import com.ss.android.dypay.activity.ContinuePayH5ExceptionLogger
import com.ss.android.dypay.activity.DefaultH5ExceptionLogger
import com.ss.android.dypay.activity.DyPayEntranceActivity
import com.ss.android.dypay.activity.DyPayH5Activity
import com.ss.android.dypay.base.PaymentSession
import com.ss.android.dypay.miniapplog.DyPayUtils
import com.ss.android.dypay.utils.DeepLinkFetcher
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

public class CashierPayController(
    val activity: DyPayEntranceActivity,
    val payContext: PayContext
) {

    // region State
    var isRunning = false
    var showLoading = false
    var shouldShowToast = false
    var isFinished = false
    var isCallbackDone = false
    var startTime = 0L
    var retryCount = 0

    /**
     * Holds the loading view; its extra slot keeps the current LoadingCountDownTimer so a new
     * launch can cancel it.
     */
    var loadingDialog: ActionCallback? = null
    /**
     * Its extra slot carries the CallStatusTracker that restartCountdown resets.
     */
    var tryContinueDialog: ActionCallback? = null
    /**
     * Gives resolveChannel its activity and engine references; while null, resolveChannel returns
     * the raw app status.
     */
    var resultState: PayChannelState? = null
    /**
     * Cleared on every launch; openContinueH5 turns a non-null value into the fail_reason extra.
     */
    var pageState: ChangeEvent? = null
    var pendingAction: OverlayGuideController? = null
    var payMonitor: DetectionController? = null
    // endregion

    // region Pay Flow
    fun launchPayIntent(route: Int, channelOverride: Int) {
        // Reported as "intent_type": 1 for the call-type branch, 2 for a plain rooter intent, 3
        // for a bare ACTION_VIEW intent.
        var intentType = 2
        loadingDialog?.let { dialog ->
            val activityRef = dialog.activityRef as WeakReference<*>?
            val current = activityRef?.get() as DyPayEntranceActivity?
            // The loading countdown runs unless the caller turned it off with "showLoading" = false
            if (current != null &&
                (activityRef?.get() as DyPayEntranceActivity?)?.intent?.getBooleanExtra("showLoading", true) != false
            ) {
                (dialog.extra as LoadingCountDownTimer?)?.cancel()
                // The old timer is cancelled just above, so each dialog runs one countdown at a
                // time, lasting loadingDuration.
                val timer = LoadingCountDownTimer(dialog, dialog.loadingDuration())
                dialog.extra = timer
                timer.start()
                // Route 2 is the relaunch from handlePayResult codes "201" and "202"; there the
                // timer restarts but the loading view is not shown again.
                if (route != 2) {
                    dialog.showLoading()
                }
            }
        }

        val payload = JSONObject()
        val formatted = AdParamsBuilder.sourceOptions(route)
        try {
            payload.put("trigger_from", formatted)
        } catch (e: Exception) {
        }
        PayEventReporter.sendEvent(PaymentSession.current, "out_wallet_cashier_out_to_in", payload)
        // Cleared before each launch; openContinueH5 sends its negation as show_toast.
        isFinished = false

        val loginOpt = payContext.loginOption()
        val fillExtras = CallbackLambda(this)

        // True when there is no login option, no launch option, or the option is not explicitly
        // disabled.
        val useRooter = loginOpt?.launchOption()?.enabled != false
        // With no login option or no launch option this is true, so the call-type branch runs with
        // pattern "1".
        val knownCallType = loginOpt?.launchOption()?.let { it.callType in arrayOf("1", "2", "3") } ?: true

        val intent: Intent
        if (knownCallType) {
            var base = DyPayUtils.buildRooterIntent(channelOverride, fillExtras)
            val pattern = loginOpt?.launchOption()?.callType ?: "1"
            // The second value joins the pattern in the logged call type, e.g. pattern "1" on a
            // send-action brand gives "1_2", on a chooser brand "1_3", elsewhere "1_0"; pattern
            // "2" gives "2_2".
            val pair: Pair<Intent, String> = when (pattern) {
                "1" -> {
                    // The brand only counts when its system property is non-empty; the read value
                    // is also stored in packageAlias as a side effect.
                    val isHonorMagic = if (DyPayUtils.isBrand("honor")) {
                        val magic = DyPayUtils.readSystemProperty("ro.build.version.magic") ?: ""
                        DyPayUtils.packageAlias = magic
                        !TextUtils.isEmpty(magic)
                    } else {
                        false
                    }
                    if (isHonorMagic || DyPayUtils.isBrand("oppo") ||
                        DyPayUtils.isManufacturer("oneplus") || DyPayUtils.isBrand("oneplus")
                    ) {
                        base.action = Intent.ACTION_SEND
                        base to "2"
                    } else if (DyPayUtils.isBrand("xiaomi") || DyPayUtils.isBrand("redmi") ||
                        DyPayUtils.isManufacturer("huawei") || DyPayUtils.isBrand("huawei") ||
                        DyPayUtils.isManufacturer("samsung") || DyPayUtils.isBrand("samsung") ||
                        DyPayUtils.isManufacturer("realme") || DyPayUtils.isBrand("realme")
                    ) {
                        // Wrapped in a chooser with an empty title instead of changing the action.
                        Intent.createChooser(base, "") to "3"
                    } else {
                        base to "0"
                    }
                }
                "2" -> {
                    base.action = Intent.ACTION_SEND
                    base to pattern
                }
                "3" -> {
                    base = Intent.createChooser(base, "")
                    base to pattern
                }
                else -> base to "0"
            }
            intent = pair.first
            val logType = "${pattern}_${pair.second}"
            PaymentSession.current?.let { it.extraParams["opt_call_type"] = logType }
            intentType = 1
        } else if (useRooter) {
            intent = DyPayUtils.buildRooterIntent(channelOverride, fillExtras)
        } else {
            intent = Intent(Intent.ACTION_VIEW)
            // Without the rooter builder the filler is applied directly, so the scheme, pay info
            // and receivers still reach the intent.
            fillExtras.invoke(intent)
            intentType = 3
        }

        PaymentSession.current?.let { it.extraParams["intent_type"] = intentType }

        val launchCallback = LaunchCallback(this, route)
        Utils.startActivity(
            activity,
            intent,
            2000,
            launchCallback,
            launchCallback
        )
        // Cleared so an unexpected page seen on an earlier attempt is not reported for this one.
        pageState = null
        val now = System.currentTimeMillis()
        payMonitor?.let { monitor ->
            val onPage = StateUpdateLambda(this, route, now)
            monitor.cancel()
            // The detection cycle of the pages in front is always ended. A new one starts only when
            // the cancel check returns false.
            if (!(monitor.cancelCheck.invoke() as Boolean)) {
                // Stamped only after cancel, so the new cycle measures from this launch.
                monitor.startedAt = System.currentTimeMillis()
                monitor.start(onPage)
            }
        }
    }

    fun handlePayResult(data: Intent?) {
        // A missing intent is only reported; the activity stays open and no result callback fires.
        if (data == null) {
            PayEventReporter.reportException("onActivityPayResult_intent_null")
            return
        }

        // A missing code is treated as "2".
        val code = data.getStringExtra("resultCode") ?: "2"
        when (code) {
            "201" -> {
                // Sets the preferred channel that resolveChannel checks, then relaunches with
                // route 2 so the loading view is not shown again.
                PayChannelState.preferredChannel = 2
                launchPayIntent(2, 2)
                return
            }
            "202" -> {
                PayChannelState.preferredChannel = 3
                launchPayIntent(2, 3)
                return
            }
        }

        // Defaults keep the callback map free of nulls.
        val msg = data.getStringExtra("errorMsg") ?: "unknown"
        val extra = data.getStringExtra("extraParams") ?: ""
        finishWithResult(code, msg, extra)
    }
    // endregion

    // region H5
    fun openContinueH5(trigger: ConfigSource, config: FallbackConfig?) {
        // A missing or blank configured URL falls back to the fixed H5 cashier page.
        val url = config?.url?.takeIf { it.isNotBlank() }
            ?: "https://cashier.pay.example/cashdesk/h5-ssr/open-v0.html?hide_title_bar=1&disable_bounce=1&trans_status_bar=1"
        // Null when no page was recorded; otherwise the map may still be empty, and an empty map
        // is sent as "{}".
        val failReasons = pageState?.let { state ->
            val reasons = LinkedHashMap<String, String>()
            val className = state.component?.className ?: ""
            if (className.isNotBlank()) {
                reasons["unexpected_page_info"] = className
            }
            val pageType = state.pageType
            if (pageType.isNotBlank()) {
                reasons["unexpected_page_type"] = pageType
            }
            reasons
        }
        val finished = isFinished
        val payInfoStr = payContext.payInfoData.payInfoStr
        // The toast is requested only while isFinished is false.
        val showToast = !finished
        val payInfo = DyPayUtils.extractToken(payInfoStr)
        var sdkExt = ""
        try {
            // Non-JSON pay info leaves sdk_ext empty instead of failing the launch.
            sdkExt = JSONObject(payInfoStr).optString("sdk_ext", "")
        } catch (e: JSONException) {
        }

        Utils.startActivity(
            activity,
            Intent(activity, DyPayH5Activity::class.java).apply {
                putExtra("url", url)
                putExtra("payInfo", payInfo)
                putExtra("scene", "try_continue_pay")
                putExtra("show_toast", showToast)
                if (failReasons != null) {
                    val failReason = try {
                        // A map that can't be turned into JSON is sent as an empty object.
                        JSONObject(failReasons)
                    } catch (e: Exception) {
                        JSONObject()
                    }
                    putExtra("fail_reason", failReason.toString())
                }
                putExtra("sdk_ext", sdkExt)
            },
            3000,
            null,
            ContinuePayH5ExceptionLogger
        )
        // from_source "cancel" separates this entry from the "uninstall" path in launchH5Cashier.
        reportEvent("open_h5", payload = JSONObject().apply {
            val reason = trigger.source
            try {
                put("config_source", reason)
            } catch (e: Exception) {
            }
            try {
                put("from_source", "cancel")
            } catch (e: Exception) {
            }
        })
    }
    // endregion

    // region Retry
    fun retryPay() {
        // The first call shows loading and reloads config before opening the continue-pay H5 page.
        // The second and later calls open it at once. retryCount is never reset here.
        retryCount++
        if (retryCount > 1) {
            val loginOpt = payContext.loginOption()
            val fallbackConfig = loginOpt?.fallbackConfig
            // Opens the page with the login option's fallback config and an unknown config source,
            // skipping the reload.
            openContinueH5(ConfigSource.UNKNOWN, fallbackConfig)
            loadingDialog?.hideLoading()
        } else {
            loadingDialog?.showLoading()
            // The first two handlers decide what happens when a cached config is fresh or when a
            // fresh one arrives.
            startPayRequest("try_continue_pay", OrderStateSupplier(this, 1), ActionInvoker(this, 1))
        }
    }

    fun startPayRequest(
        scene: String,
        onCached: () -> Any?,
        onFetched: (ConfigSource, FallbackConfig?) -> Unit
    ) {
        val keys = payContext.payInfoData.payInfoBean
        val appId = keys.appId
        val merchantId = keys.partnerId
        val preferences = DyPayStore.getPreferences()
        // The timestamp is keyed by app id, merchant id and "last_update_time"; a missing value is
        // 0, so the cache counts as stale.
        val lastUpdate = preferences?.getLong(KeyBuilder.buildKey(appId, merchantId, "last_update_time"), 0L) ?: 0L
        val config = DyPayStore.loginOptionFor(appId, merchantId)
        // Example: cacheSeconds 600 gives 600,000 ms; a config saved 300,000 ms ago is fresh.
        // Without a value the limit is 3,600,000 ms.
        val maxAge = (config?.cacheSeconds ?: 3600) * 1000L
        val now = System.currentTimeMillis()
        // A cached config that is still fresh is used right away; the refresh then runs without a callback
        if (config != null && now - lastUpdate < maxAge) {
            onCached.invoke()
            requestPayConfig(scene)
            return
        }
        // Stale or missing config: onFetched runs only after the request finishes, through the
        // DispatchLambda wrapper.
        requestPayConfig(scene, callback = DispatchLambda(2, this, onFetched)::invoke)
    }

    fun requestPayConfig(
        scene: String = "",
        forceRefresh: Boolean = false,
        callback: ((Boolean) -> Any?)? = null
    ) {
        val keys = payContext.payInfoData.payInfoBean
        val request = SettingsRequest(keys.appId, keys.partnerId, keys.orderId)
        // An empty scene leaves the request's own default in place.
        if (scene.isNotEmpty()) request.scene = scene

        DyPayStore.preload(
            activity,
            request,
            forceRefresh,
            callback?.let { DispatchLambda(1, payContext, it)::invoke }
        )
    }

    fun restartCountdown(route: Int) {
        // Runs once the pay app has started, then restarts the calling countdown of the continue
        // dialog.
        reportEvent(eventName = "start_activity_success")
        tryContinueDialog?.let { dialog ->
            val triggerSource = AdParamsBuilder.sourceOptions(route)
            val tracker = dialog.extra as CallStatusTracker?
            if (tracker != null) {
                (tracker.timer as CallingCountDownTimer?)?.cancel()
                // Status and tick count are reset so the new timer counts from zero; the old one
                // is cancelled first so two timers never tick at once.
                tracker.status = "CALLING"
                tracker.tickCount = 0
                val timer = CallingCountDownTimer(tracker, triggerSource, tracker.totalMillis, tracker.intervalMillis)
                tracker.timer = timer
                timer.start()
            }
        }
    }
    // endregion

    // region Data
    fun resolveChannel(): Int {
        val status = payContext.appStatus
        val state = resultState ?: return status
        val activityRef = state.activityRef as WeakReference<*>?

        if (status == 1 && PayChannelState.preferredChannel == 2 &&
            DyPayUtils.canLaunchPayApp(activityRef?.get() as DyPayEntranceActivity?, "com.ss.android.ugc.aweme.lite", "ttcjpay://dypay/awemelite", null)
        ) {
            return 2
        }
        if (status == 1 && PayChannelState.preferredChannel == 3 &&
            DyPayUtils.canLaunchPayApp(activityRef?.get() as DyPayEntranceActivity?, "com.ss.android.ugc.live", "dypay8663://dypay/cashier", null)
        ) {
            return 3
        }
        // The engine is weakly held and may be gone, which skips the login rule.
        val engine = state.engineRef?.get()
        val loginOpt = engine?.loginOption()
        // Prefer the lite app when the user is logged in there but not in the main app
        if (loginOpt != null && loginOpt.loginOptType == 2 && status == 1 &&
            DyPayUtils.canLaunchPayApp(activityRef?.get() as DyPayEntranceActivity?, "com.ss.android.ugc.aweme.lite", "ttcjpay://dypay/awemelite", null) &&
            DyPayUtils.queryFlag(activityRef?.get() as DyPayEntranceActivity?, "com.ss.android.ugc.aweme.cjpay.loginstatus.provider") == false &&
            DyPayUtils.queryFlag(activityRef?.get() as DyPayEntranceActivity?, "com.ss.android.ugc.aweme.lite.cjpay.loginstatus.provider") == true
        ) {
            return 2
        }
        // Falls back to the unchanged app status when no rule matched.
        return status
    }

    fun fillIntentExtras(intent: Intent) {
        val targetChannel = resolveChannel()
        // The channel index picks the scheme: 1 and 2 target the other apps, any other value uses
        // the scene-based main scheme.
        val channelIndex = EnumSupport.ordinalOf(targetChannel)

        // Determine scheme based on channel
        val scheme = when (channelIndex) {
            1 -> "ttcjpay://dypay/awemelite"
            2 -> "dypay8663://dypay/cashier"
            else -> when (DyPayUtils.scene) {
                "" -> "ttcjpay://dypay/cashier"
                "sign_and_pay" -> "ttcjpay://dypay/sign"
                else -> "dypay://aweme"
            }
        }

        val uriBuilder = Uri.parse(scheme).buildUpon()
        val payInfoData = payContext.payInfoData
        // The raw pay info string travels as the payInfo query parameter.
        intent.data = uriBuilder.appendQueryParameter("payInfo", payInfoData.payInfoStr).build()

        // Internal callbacks, passed through a Parcel so the target app receives a plain ResultReceiver
        val hideLoadingReceiver = ControllerResultReceiver(null, 0)
        // Weak reference so the receiver held by the other app does not keep this controller or
        // its activity alive.
        hideLoadingReceiver.controllerRef = WeakReference(this)
        val parcel = Parcel.obtain()
        hideLoadingReceiver.writeToParcel(parcel, 0)
        // Rewinding is needed so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0)
        val creator = ResultReceiver.CREATOR
        val hideLoadingCallback = creator.createFromParcel(parcel)
        parcel.recycle()
        intent.putExtra("hide_loading_callback", hideLoadingCallback)

        // Code 1 tells this receiver apart from the hide-loading one, which uses 0.
        val openDyReceiver = ControllerResultReceiver(null, 1)
        openDyReceiver.controllerRef = WeakReference(this)
        val openDyParcel = Parcel.obtain()
        openDyReceiver.writeToParcel(openDyParcel, 0)
        openDyParcel.setDataPosition(0)
        val openDyCallback = creator.createFromParcel(openDyParcel)
        openDyParcel.recycle()
        intent.putExtra("open_dy_callback", openDyCallback)

        val loginOpt = payContext.loginOption()
        // "1" only for login option type 1; every other case, including no option, sends "0".
        val supportLoginOpt = if (loginOpt?.loginOptType == 1) "1" else "0"
        intent.putExtra("support_login_opt", supportLoginOpt)

        val bizTag = payContext.loginOption()?.bizTag()
        intent.putExtra("cj_biz_tag", bizTag)

        PaymentSession.current?.let { session ->
            val payload = Bundle().apply {
                putString("clientSessionId", session.sessionId)
                putString("cjAppId", session.appId)
                putString("cjSource", "outer_pay")
                putString("merchantId", session.merchantId)
                putLong("baselineTime", session.baseTime)

                val eventParams = session.extraParams
                val eventBundle = Bundle().apply {
                    eventParams.forEach { (key, value) ->
                        val name = key as String
                        // Only primitive and String values are copied as-is; other types are sent
                        // as a string naming their class, and null values are skipped.
                        when (value) {
                            is Boolean -> putBoolean(name, value)
                            is String -> putString(name, value)
                            is Int -> putInt(name, value)
                            is Long -> putLong(name, value)
                            is Double -> putDouble(name, value)
                            is Float -> putFloat(name, value)
                            else -> value?.let { other ->
                                putString(name, "Type not supported: " + other.javaClass.name)
                            }
                        }
                    }
                }
                putBundle("eventParams", eventBundle)
            }
            intent.putExtras(payload)
        }
    }

    fun reportEvent(
        eventName: String,
        detail: String = "",
        payload: JSONObject? = null
    ) {
        // All middle-page events share the fixed id 32 and the "middle_page" page name.
        PayEventReporter.reportWalletProcess(32, "middle_page", payload, eventName, detail)
    }
    // endregion

    // region Completion
    fun finishWithResult(
        code: String,
        message: String,
        extraParams: String
    ) {
        DyPayUtils.payCallback?.onResult(
            mapOf(
                "resultCode" to code,
                "errorMsg" to message,
                "extraParams" to extraParams
            )
        ) ?: run {
            // A missing callback is reported, but the activity is still finished below.
            PayEventReporter.reportException("dypay_result_callback_null")
        }
        // Cleared so no later result reaches the same callback a second time.
        DyPayUtils.payCallback = null
        try {
            // Errors from finishing are swallowed so result delivery above is never undone.
            activity.finish()
        } catch (_: Throwable) {
        }
    }

    fun launchH5Cashier(trigger: ConfigSource, halfScreenConfig: FallbackConfig?) {
        // No config means type 1; any other type ends the payment with code "2" and a fixed
        // not-installed message instead of opening H5.
        val configType = halfScreenConfig?.type ?: 1
        var sdkExt = ""
        if (configType != 1) {
            finishWithResult("2", "未安装抖音", "")
            PayEventReporter.sendEvent(PaymentSession.current, "out_wallet_cashier_uninstalled", JSONObject())
            return
        }

        if (!DyPayUtils.miuiChecked) {
            try {
                // The check runs once per process through miuiChecked; if the class is missing,
                // the exception leaves isMiui unchanged.
                DyPayUtils.isMiui = Class.forName("miui.os.Build").name.length > 0
            } catch (e: Exception) {
            }
            DyPayUtils.miuiChecked = true
        }

        // On MIUI devices, posts the payload to the praise endpoint on a background thread
        if (DyPayUtils.isMiui) {
            val jsonObject = JSONObject().apply {
                put("app_id", "cj")
                put("source", "caijing")
                put("package_name", "com.ss.android.ugc.aweme")
                val charset = Charsets.UTF_8
                val b = "KLIbZDWlqMIh".toByteArray(charset)
                val q = "qVXCvZnqQtoi".toByteArray(charset)
                val uvw = "UZIBjisSlYxJ".toByteArray(charset)
                val compressor = "KATOzxi".toByteArray(charset)
                val reporter = b + q + uvw + compressor
                put("token", String(reporter, charset))
                put("source_package_name", activity.packageName)
            }

            val body = jsonObject.toString()
            val callback = DeepLinkFetcher()
            val postTask = HttpPostTask("https://promo.service.example/zebra/praise/url", body, callback)
            // Fire-and-forget: the post runs on its own thread and its response goes to the
            // DeepLinkFetcher, not back to this flow.
            Thread(postTask).start()
        }

        var url = halfScreenConfig?.url

        // Same fixed fallback page as openContinueH5 when the config gives no usable URL.
        if (url == null || url.isBlank()) {
            url = "https://cashier.pay.example/cashdesk/h5-ssr/open-v0.html?hide_title_bar=1&disable_bounce=1&trans_status_bar=1"
        }

        val params = payContext.payInfoData
        val rawPayInfo = params.payInfoStr
        val decrypted = DyPayUtils.extractToken(rawPayInfo)
        try {
            sdkExt = JSONObject(rawPayInfo).optString("sdk_ext")
        } catch (e: JSONException) {
        }
        // Uses the same request code 3000 as openContinueH5, but with the default exception logger
        // and no toast or fail-reason extras.
        Utils.startActivity(
            activity,
            Intent(activity, DyPayH5Activity::class.java).apply {
                putExtra("url", url)
                putExtra("payInfo", decrypted)
                putExtra("sdk_ext", sdkExt)
            },
            3000,
            null,
            DefaultH5ExceptionLogger
        )

        reportEvent("open_h5", payload = JSONObject().apply {
            val source = trigger.source
            try {
                put("config_source", source)
            } catch (e: Exception) {
            }
            try {
                put("from_source", "uninstall")
            } catch (e: Exception) {
            }
        })
    }
    // endregion

    companion object {
        /**
         * JvmField exposes the set as a plain static field to Java callers.
         */
        @JvmField
        val awemePackages: Set<String> = setOf(
            "com.ss.android.ugc.aweme",
            "com.ss.android.ugc.aweme.lite",
            "com.ss.android.ugc.live"
        )
    }

}
