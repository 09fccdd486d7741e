package unnamed

import io.flutter.plugin.common.MethodChannel

/** One Alipay authorization or payment: its request id, the call to answer and its timeout, if any. */
class AlipayAuthRequest(
    @JvmField val requestId: String,
    @JvmField val result: MethodChannel.Result,
) {
    @JvmField
    var timeoutTask: TimeoutTask? = null
}
