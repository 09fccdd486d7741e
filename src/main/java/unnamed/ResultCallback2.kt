package unnamed

import io.flutter.plugin.common.MethodChannel

class ResultCallback2(
    val owner: PlatformVideoController,
    val key: String,
) : MethodChannel.Result {
    override fun success(result: Any?) {
        // Any result other than Boolean true counts as not playing.
        val isPlaying = result == true
        owner.restoreVideo(key, isPlaying)
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        owner.restoreVideo(key, false)
    }

    override fun notImplemented() {
        owner.restoreVideo(key, false)
    }
}
