/*
 * Closes the video with "video_failed" when its player reports an error, unless the controller has
 * moved on to another view.
 */
package unnamed

import android.media.MediaPlayer
import android.widget.VideoView

/**
 * The player failed: the video ends with "video_failed".
 */
class VideoErrorListener(
    val controller: PlatformVideoController,
    val player: VideoView,
) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        if (controller.videoView == player) {
            controller.closeVideo("video_failed")
        }
        // Returning true marks the error as handled, so MediaPlayer calls no completion listener
        // after it.
        return true
    }
}
