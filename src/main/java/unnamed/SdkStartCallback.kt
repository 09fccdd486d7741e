package unnamed

import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * The answer to TTAdSdk.start, either way: the in-progress flag is cleared and the waiters get
 * whether the SDK is ready now.
 */
class SdkStartCallback(val handler: GroMoreHandler) : TTAdSdk.Callback {
    override fun success() = finish()

    override fun fail(code: Int, msg: String?) = finish()

    fun finish() = handler.runOnMainThread {
        GroMoreHandler.initInProgress = false
        handler.notifyInitCallbacks(if (TTAdSdk.isSdkReady()) "initialized" else "init_failed")
    }
}
