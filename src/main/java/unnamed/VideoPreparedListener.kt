package unnamed

import android.media.MediaPlayer
import android.view.View
import android.widget.VideoView

/**
 * The video is ready: the load timeout gives way to the idle timeout, playback starts, reward
 * tracking and the countdown ticker begin, and the card is shown.
 */
class VideoPreparedListener(
    val controller: PlatformVideoController,
    val player: VideoView,
    val progress: VideoRewardTracker,
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        if (controller.videoView != player) return
        val handler = controller.mainHandler
        handler.removeCallbacks(controller.stopRunnable)
        controller.isPrepared = true
        controller.autoPlay = true
        controller.completed = false
        progress.isTracking = true
        controller.adOverlay?.visibility = View.VISIBLE
        if (controller.resumed) {
            player.start()
        }
        handler.removeCallbacks(controller.timeoutRunnable)
        handler.postDelayed(controller.timeoutRunnable, 600000L)
        controller.pendingTask?.let {
            handler.removeCallbacks(it)
            handler.post(it)
        }
    }
}
