/*
 * Exposes Alipay authorization to Flutter over a method channel and allows one request at a time.
 * "authorize" checks its arguments, the activity and whether Alipay is installed. It then stores
 * the request as both pending and in flight, posts a three-minute timeout on the main looper and
 * starts a background thread. "cancel" answers a matching pending request with "cancelled" and
 * clears only the pending slot. The timeout task and the worker thread both receive this handler
 * and the request.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.ixmelio.digitalselection.make.MainActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * The activity is nullable and mutable, and authorize reads its current value on every call.
 */
class AlipayAuthHandler(
    @JvmField var activity: MainActivity?,
    messenger: BinaryMessenger,
) : MethodChannel.MethodCallHandler {
    /**
     * The request whose Flutter result has not been answered yet; cancel clears this slot and
     * answers that result itself.
     */
    @JvmField
    var pendingAuth: AlipayAuthRequest? = null

    /**
     * While this is set, authorize replies "busy"; cancel never clears it.
     */
    @JvmField
    var inFlightRequest: AlipayAuthRequest? = null

    /**
     * When true, authorize refuses new requests with "unsupported".
     */
    @JvmField
    var disposed = false

    /**
     * The timeout is posted on this handler, and cancel removes it through the same handler.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmField
    val channel = MethodChannel(messenger, CHANNEL)

    @JvmField
    val callbackChannel = MethodChannel(messenger, PAYMENT_CHANNEL)

    init {
        channel.setMethodCallHandler(this)
        callbackChannel.setMethodCallHandler(AlipayChannelHandler(activity, this))
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "authorize" -> authorize(call, result)
            "cancel" -> cancel(call.arguments, result)
            else -> result.notImplemented()
        }
    }

    private fun authorize(call: MethodCall, result: MethodChannel.Result) {
        val arguments = call.arguments as? Map<*, *>
        val requestId = arguments?.get("requestId") as? String
        val authInfo = arguments?.get("authInfo") as? String
        // The key set must match exactly, so an extra key such as "scope" is rejected. The size
        // limit is 16 KiB of UTF-8, where a CJK character counts as 3 bytes.
        if (arguments?.keys != setOf("requestId", "authInfo") ||
            !isValidRequestId(requestId) ||
            authInfo == null ||
            authInfo.isBlank() ||
            authInfo.toByteArray(Charsets.UTF_8).size > MAX_AUTH_INFO_BYTES ||
            authInfo.any(Char::isISOControl)
        ) {
            result.error("invalid_request", "支付宝授权参数无效", null)
            return
        }
        // A local copy lets the null and state checks smart-cast on one stable value.
        val activity = activity
        if (disposed || activity == null || activity.isFinishing || activity.isDestroyed) {
            result.error("unsupported", "当前无法发起支付宝授权", null)
            return
        }
        // Only one authorization may run at a time. cancel() clears only pendingAuth, so a
        // cancelled request still blocks new ones while inFlightRequest is set.
        if (inFlightRequest != null) {
            result.error("busy", "已有支付宝授权正在进行", null)
            return
        }
        if (!isAlipayInstalled(activity)) {
            result.error("not_installed", "请先安装支付宝", null)
            return
        }
        // The `!!` cannot fail here, because isValidRequestId returned false for a null id.
        val request = AlipayAuthRequest(requestId!!, result)
        pendingAuth = request
        inFlightRequest = request
        val timeoutTask = TimeoutTask(1, this, request)
        mainHandler.postDelayed(timeoutTask, TIMEOUT_MILLIS)
        // The task is stored on the request so that cancel can remove it with removeCallbacks.
        request.timeoutTask = timeoutTask
        Thread(AlipayAuthTask(this, activity, authInfo, request, 0), "alipay-receipt-auth").start()
    }

    fun cancel(arguments: Any?, result: MethodChannel.Result) {
        val argumentMap = arguments as? Map<*, *>
        val requestId = argumentMap?.get("requestId") as? String
        // Only the single key "requestId" is accepted.
        if (argumentMap?.keys != setOf("requestId") || !isValidRequestId(requestId)) {
            result.error("invalid_request", "支付宝授权请求标识无效", null)
            return
        }
        val request = pendingAuth
        // The caller's own result gets success(null) even when no pending request matches the id.
        if (request != null && request.requestId == requestId) {
            if (pendingAuth === request) {
                pendingAuth = null
                request.timeoutTask?.let(mainHandler::removeCallbacks)
                request.result.error("cancelled", "已取消支付宝授权", null)
            }
        }
        result.success(null)
    }

    companion object {
        private const val CHANNEL = "merchant/alipay_auth"
        private const val PAYMENT_CHANNEL = "merchant/alipay_payment"
        /**
         * This is 180,000 ms.
         */
        private const val TIMEOUT_MILLIS = 3 * 60 * 1000L
        private const val MAX_AUTH_INFO_BYTES = 16 * 1024

        @JvmStatic
        fun isValidRequestId(value: String?): Boolean {
            // Exactly 32 lowercase hex characters are allowed, so an uppercase id or one of 31
            // characters is rejected.
            return value != null && Regex("[0-9a-f]{32}").matches(value)
        }

        @JvmStatic
        fun isAlipayInstalled(activity: MainActivity): Boolean = runCatching {
            activity.packageManager.getPackageInfo("com.eg.android.AlipayGphone", 0)
            true
        }.getOrDefault(false)
    }
}
