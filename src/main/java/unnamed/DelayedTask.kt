package unnamed

import io.flutter.plugin.common.MethodChannel

/**
 * A posted timeout; kind 1 ends an Alipay authorization that got no answer, kind 20 a short-drama
 * request that got none.
 */
class DelayedTask(
    val kind: Int,
    val owner: Any,
    val request: Any,
) : Runnable {
    constructor(owner: ShortDramaHandler, result: MethodChannel.Result, kind: Int) : this(kind, owner, result)

    override fun run() {
        when (kind) {
            1 -> {
                val handler = owner as AlipayAuthHandler
                val pending = request as AlipayAuthRequest
                // Like cancel, this clears only the pending slot; the worker still holds
                // inFlightRequest until Alipay returns.
                if (handler.pendingAuth === pending) {
                    handler.pendingAuth = null
                    pending.result.error("timeout", "支付宝授权超时，请重试", null)
                }
            }
            else -> {
                val result = request as MethodChannel.Result
                // remove succeeds only once per result, so a request already answered is left alone.
                if ((owner as ShortDramaHandler).pendingResults.remove(result)) {
                    result.error("timeout", "短剧请求超时，请重试", null)
                }
            }
        }
    }
}
