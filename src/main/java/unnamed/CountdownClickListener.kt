package unnamed

import android.view.View

/**
 * The countdown/close control (kind 1): once the reward is reached a tap closes the video.
 */
class CountdownClickListener(
    val kind: Int,
    val progress: VideoRewardTracker,
    val controller: PlatformVideoController,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (progress.isCloseEnabled()) {
            controller.closeVideo("closed")
        }
    }
}
