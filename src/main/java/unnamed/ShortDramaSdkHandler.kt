/*
 * Handles Flutter short-drama calls using state held by the owner. "capabilities" reports whether
 * the owner is live and configured, optionally for one appId. Content methods queue their result,
 * post a 15-second delayed task and pass the current config to owner.callbacks.initialize. The
 * SDK's start callback is reposted to the owner's main handler.
 */
package unnamed

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXError
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** 短剧 SDK 调用桥接，处理 Flutter 的短剧请求，并把 DJX SDK 启动回调切回主线程。 */
class ShortDramaSdkHandler(@JvmField val owner: ShortDramaHandler) : MethodChannel.MethodCallHandler,
    DJXSdk.StartListener {

    /** 处理短剧能力检测和内容请求。 */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "capabilities" -> {
                val appId = call.argument<String>("appId")
                val available =
                    !owner.disposed && owner.lazyState.value != null &&
                        (appId == null || appId == owner.lazyState.value)
                result.success(available)
            }

            "categories", "catalog", "records", "latest", "open" -> {
                val current = owner.lazyState.value
                if (!owner.disposed && current != null) {
                    // The result is tracked in the owner's shared list before any callback or
                    // delayed task can answer it.
                    owner.pendingResults.add(result)
                    owner.mainHandler.postDelayed(DelayedTask(owner, result, 20), 15_000L)
                    val listener = DramaRequestCallback(0, owner, result, call)
                    owner.callbacks.initialize(
                        current,
                        CallbackWrapper(listener, 4),
                    )
                } else {
                    result.error("invalid_config", "短剧配置无效", null)
                }
            }

            else -> result.notImplemented()
        }
    }

    override fun onStartComplete(success: Boolean, message: String?, error: DJXError?) {
        // Only the success flag is forwarded; message and error are dropped.
        owner.mainHandler.post(StartCompleteTask(success))
    }
}
