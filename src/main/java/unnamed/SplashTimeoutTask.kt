package unnamed

/**
 * The two timeouts of GroMoreHandler: kind 0 ends a waiting initialize, kind 1 ends the splash.
 */
class SplashTimeoutTask(val handler: GroMoreHandler, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            handler.notifyInitCallbacks("init_timeout")
        } else {
            handler.finishSplash("timeout")
        }
    }
}
