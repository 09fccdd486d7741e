/*
 * Bridges a Flutter method channel to the Douyin payment SDK: it answers availability probes,
 * validates a payment request and starts at most one payment at a time. A started payment sits in
 * pendingStore with its Dart Result. Whichever path removes it first answers Dart:
 * completePayment, which the timeout and a failed launch both reach, or a cancel call. Failures
 * reach Dart as error codes such as unavailable, not_configured, invalid_parameters, not_installed
 * and busy.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.ixmelio.digitalselection.make.MainActivity
import com.ss.android.dypay.api.DyPay
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DouyinPayHandler(
    activity: MainActivity?,
    messenger: BinaryMessenger,
) : MethodChannel.MethodCallHandler {
    val mainHandler = Handler(Looper.getMainLooper())
    var activity: MainActivity? = activity

    var disposed = false
    /**
     * Holds the one in-flight payment as a requestId/PendingCall pair; pay and cancel touch it
     * only while locked on this object.
     */
    val pendingStore = PendingPayments()
    val channel = MethodChannel(messenger, "merchant/douyin_pay")

    init {
        channel.setMethodCallHandler(this)

        // 应用ID配置有效时才设置到抖音支付
        "your_douyin_app_id".trim().takeIf { it == "your_douyin_app_id" }?.let { id ->
            runCatching {
                DyPay.setAppId(id)
            }
        }
    }

    // 方法处理
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "available" -> {
                val activity = activity
                result.success(
                    activity != null &&
                            !disposed &&
                            "your_douyin_app_id".trim() == "your_douyin_app_id" &&
                            appSchemes.any { (packageName, scheme) ->
                                runCatching {
                                    // Each package is probed with an ACTION_VIEW intent pinned to
                                    // it; one resolvable pair is enough, and an exception counts
                                    // as not resolvable.
                                    Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
                                        .setPackage(packageName)
                                        .resolveActivity(activity.packageManager) != null
                                }.getOrDefault(false)
                            },
                )
            }

            "checkReady" -> {
                // Stricter than available: it rejects any arguments and a finishing or destroyed
                // activity, and it asks the SDK itself whether the app is usable.
                val activity = activity
                result.success(
                    call.arguments == null &&
                            activity != null &&
                            !disposed &&
                            !activity.isFinishing &&
                            !activity.isDestroyed &&
                            "your_douyin_app_id".trim() == "your_douyin_app_id" &&
                            runCatching { DyPay.isDypayAppUsable(activity) }.getOrDefault(false),
                )
            }

            "pay" -> {
                val arguments = call.arguments
                val activity = activity
                // Checks run in a fixed order, and the first one that fails picks the code:
                // unavailable, not_configured, invalid_parameters, unavailable if the SDK check
                // throws, not_installed, then busy.
                if (disposed || activity == null || activity.isFinishing || activity.isDestroyed) {
                    result.error("unavailable", "抖音支付暂不可用", null)
                    return
                }
                val configuredAppId = "your_douyin_app_id".trim()
                if (configuredAppId != "your_douyin_app_id") {
                    result.error("not_configured", "抖音支付尚未配置", null)
                    return
                }

                // 解析支付请求参数
                val request = run parse@{
                    val argumentMap = arguments as? Map<*, *> ?: return@parse null
                    // The keys must equal requiredKeys exactly, with nothing missing and nothing
                    // extra, and every value must be a String; otherwise parsing yields null and
                    // Dart gets invalid_parameters.
                    if (argumentMap.keys != PayRequest.requiredKeys || argumentMap.values.any { it !is String }) return@parse null
                    val raw = linkedMapOf<String, String>()
                    PayRequest.requiredKeys.forEach { key -> raw[key] = argumentMap[key] as String }

                    // 验证参数的有效性
                    val appId = validParam(32, "appid", raw)?.takeIf {
                        it == configuredAppId
                    } ?: return@parse null
                    val partnerId = validParam(32, "partnerid", raw) ?: return@parse null
                    val prepayId = validParam(64, "prepayid", raw) ?: return@parse null
                    val packageName = validParam(128, "package", raw)?.takeIf {
                        it == "Sign=DYPay"
                    } ?: return@parse null
                    val nonce = validParam(32, "noncestr", raw) ?: return@parse null
                    val timestamp = validParam(10, "timestamp", raw)?.takeIf {
                        it.matches(PayRequest.timestampPattern)
                    } ?: return@parse null
                    val signature = validParam(4096, "sign", raw) ?: return@parse null
                    val requestId = validParam(32, "requestId", raw)?.takeIf {
                        it.matches(PayRequest.requestIdPattern)
                    } ?: return@parse null

                    // 构建参数 Map
                    PayRequest(
                        requestId = requestId,
                        params = linkedMapOf(
                            "appid" to appId,
                            "partnerid" to partnerId,
                            "prepayid" to prepayId,
                            "package" to packageName,
                            "noncestr" to nonce,
                            "timestamp" to timestamp,
                            "sign" to signature,
                        ),
                    )
                }
                if (request == null) {
                    result.error("invalid_parameters", "抖音支付参数无效", null)
                    return
                }
                // An SDK exception is reported as unavailable, while a plain false is reported as
                // not_installed.
                val appUsable = runCatching { DyPay.isDypayAppUsable(activity) }.getOrElse {
                    result.error("unavailable", "抖音支付暂不可用", null)
                    return
                }
                if (!appUsable) {
                    result.error("not_installed", "请安装或升级抖音后重试", null)
                    return
                }

                val pendingResult = PendingCall(result)
                // 同一时间只允许一笔支付
                val started = synchronized(pendingStore) {
                    if (pendingStore.pending == null) {
                        pendingStore.pending = Pair(request.requestId, pendingResult)
                        true
                    } else {
                        false
                    }
                }
                if (!started) {
                    result.error("busy", "已有抖音支付正在进行", null)
                    return
                }
                val timeout = Runnable { completePayment(request.requestId, null) }
                // After 180_000 ms (three minutes) the request completes with a null code, which
                // becomes an unavailable error; the runnable is stored on the PendingCall so
                // completion or cancel can remove it.
                mainHandler.postDelayed(timeout, 180_000)
                pendingResult.timeoutTask = timeout

                runCatching {
                    // If launching throws, the request completes at once with a null code, which
                    // frees the slot without waiting for the timeout.
                    DyPay(activity).pay(request.params, PayCallback(this, request), true)
                }.onFailure { completePayment(request.requestId, null) }
            }

            "cancel" -> {
                // Only a map whose single key is requestId is accepted, and the id must be 32
                // lowercase hex characters, so an uppercase id is rejected.
                val requestId = (call.arguments as? Map<*, *>)
                    ?.takeIf { it.keys == setOf("requestId") }
                    ?.get("requestId") as? String
                if (requestId == null || !requestId.matches(Regex("[0-9a-f]{32}"))) {
                    result.error("invalid_parameters", "支付请求标识无效", null)
                    return
                }
                // Whoever removes the entry owns it: its timeout is dropped and the waiting pay
                // call gets an error, while the cancel call itself succeeds even if nothing
                // matched.
                synchronized(pendingStore) {
                    pendingStore.remove(requestId)
                }?.let { pendingCall ->
                    pendingCall.timeoutTask?.let(mainHandler::removeCallbacks)
                    pendingCall.result.error("unavailable", "支付页面已离开，请查询订单状态", null)
                }
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    // 完成支付回调逻辑
    fun completePayment(requestId: String, resultCode: String?) {
        // Removing first lets each pending entry be answered once; if nothing is pending under
        // this id, no result is sent.
        val pendingCall = when (val pending = pendingStore.remove(requestId)) {
            null -> return
            else -> pending
        }
        val result = pendingCall.result
        pendingCall.timeoutTask?.let(mainHandler::removeCallbacks)
        // Only an all-digit code counts as a result: "0" goes to Dart as success, while null, ""
        // or "-1" become an unavailable error.
        if (resultCode == null || !resultCode.matches(Regex("[0-9]+"))) {
            result.error("unavailable", "抖音支付未返回有效结果", null)
            return
        }
        result.success(resultCode)
    }

    companion object {
        val appSchemes = listOf(
            "com.ss.android.ugc.aweme" to "dypay://aweme",
            "com.ss.android.ugc.aweme.lite" to "ttcjpay://dypay/awemelite",
            "com.ss.android.ugc.live" to "dypay8663://dypay/cashier",
        )
    }
}
