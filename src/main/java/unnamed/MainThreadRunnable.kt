package unnamed

/**
 * Runs the posted action on the looper it was posted to. kind tells the poster apart: 0 for
 * GroMoreHandler, 1 for RewardAdController.
 */
class MainThreadRunnable(val kind: Int, val action: () -> Unit) : Runnable {
    override fun run() {
        action()
    }
}
