package unnamed

import io.flutter.plugin.common.MethodChannel

/** The timeout of a short-drama request (kind 20): answers it only if it is still pending. */
class DelayedTask(
    val owner: ShortDramaHandler,
    val result: MethodChannel.Result,
    val kind: Int,
) : Runnable {
    override fun run() {
        // remove succeeds only once per result, so a request already answered is left alone.
        // A result handed to the player is answered by the player's return only.
        if (result !== owner.pendingResult && owner.pendingResults.remove(result)) {
            result.error("timeout", "短剧请求超时，请重试", null)
        }
    }
}
