package unnamed

/**
 * Reward progress of one platform video: the furthest position reached against the seconds that
 * earn the reward. Reaching them, or the end of the video, completes it and frees the close
 * control.
 */
class VideoRewardTracker(val rewardSeconds: Int) {
    var isTracking = false
    var maxPosition = 0
    var reachedEnd = false

    val durationMs: Long
        get() = rewardSeconds * 1000L

    val positionMs: Long
        get() = maxPosition.toLong()

    fun isCompleted(): Boolean = reachedEnd || (isTracking && positionMs >= durationMs)

    fun isCloseEnabled(): Boolean = isCompleted()
}
