package unnamed

import io.flutter.plugin.common.MethodChannel

/** Dart's answer to opening a platform video card's destination; it brings the suspended video back. */
class DestinationResultCallback(
    val owner: PlatformVideoController,
    val key: String,
) : MethodChannel.Result {
    override fun success(result: Any?) {
        // Any result other than Boolean true counts as not opened.
        val opened = result == true
        owner.restoreVideo(key, opened)
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        owner.restoreVideo(key, false)
    }

    override fun notImplemented() {
        owner.restoreVideo(key, false)
    }
}
