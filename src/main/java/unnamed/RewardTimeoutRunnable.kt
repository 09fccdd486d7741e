package unnamed

/**
 * The reward session's timeout (kind 12): the load or the show took too long.
 */
class RewardTimeoutRunnable(val controller: RewardAdController, val kind: Int) : Runnable {
    override fun run() {
        controller.finish("timeout")
    }
}
