package unnamed

/**
 * The platform video's timeouts: kind 0 ends a video that never got ready, kind 1 ends one left
 * idle for ten minutes.
 */
class VideoTimeoutTask(val controller: PlatformVideoController, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0 && controller.isPrepared) return
        controller.closeVideo("timeout")
    }
}
