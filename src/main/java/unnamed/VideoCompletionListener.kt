package unnamed

import android.media.MediaPlayer
import android.widget.VideoView

/**
 * The video played to its end: the reward is complete and the ticker shows the close control.
 */
class VideoCompletionListener(
    val controller: PlatformVideoController,
    val player: VideoView,
    val progress: VideoRewardTracker,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        if (controller.videoView != player) return
        controller.savePosition()
        progress.reachedEnd = true
        controller.completed = true
        controller.pendingTask?.run()
    }
}
