package unnamed

import android.view.View

/**
 * A tap on the platform video's card (kind 1): the video is suspended at its position and Dart is
 * asked to open the card's destination; Dart's answer resumes the video through DestinationResultCallback.
 */
class ClickListener(
    val kind: Int,
    val controller: PlatformVideoController,
    val card: PlatformAdDestination,
) : () -> Unit {
    override fun invoke() = onAdCardClick(card)

    fun onAdCardClick(destination: PlatformAdDestination) {
        if (!controller.isActive() || controller.isSuspended) return
        controller.savePosition()
        controller.videoView?.let { video ->
            controller.seekPosition = video.currentPosition
            video.pause()
        }
        controller.isSuspended = true
        controller.mainHandler.removeCallbacks(controller.timeoutRunnable)
        controller.containerView?.visibility = View.GONE
        controller.containerView?.keepScreenOn = false
        controller.backCallback?.isEnabled = false
        controller.restoreSystemBars()
        controller.channel.invokeMethod(
            "openPlatformDestination",
            mapOf(
                "playbackId" to controller.currentKey,
                "kind" to destination.kind,
                "title" to destination.title,
                "price" to destination.price,
                "url" to destination.url,
            ),
            DestinationResultCallback(controller, controller.currentKey),
        )
    }
}
