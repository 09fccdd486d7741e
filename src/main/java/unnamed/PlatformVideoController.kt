/*
 * Drives a full-screen VideoView over a Flutter activity and reports the outcome through a pending
 * MethodChannel result. That stored result doubles as the active flag. closeVideo clears it first,
 * so each session is reported once. While playing, savePosition feeds the furthest position
 * reached into a VideoRewardTracker, and closeVideo reads its completion before tearing down
 * views, listeners, handler callbacks and bar styling. restoreVideo resumes a suspended session
 * with the same key.
 */
package unnamed

import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.VideoView
import androidx.core.view.WindowCompat
import com.ixmelio.digitalselection.make.MainActivity
import io.flutter.plugin.common.MethodChannel

class PlatformVideoController(
    val activity: MainActivity,
    val channel: MethodChannel
) {
    var resultCallback: MethodChannel.Result? = null
    var containerView: FrameLayout? = null
    @JvmField var videoView: VideoView? = null
    @JvmField var isPrepared = false
    var progressTracker: VideoRewardTracker? = null
    var autoPlay = false
    var savedLightStatusBars: Boolean? = null
    var savedLightNavBars: Boolean? = null
    var pendingTask: VideoCountdownTicker? = null
    var backCallback: VideoBackCallback? = null
    var loadingView: LinearLayout? = null
    var adOverlay: AdCardView? = null
    var scrollView: ScrollView? = null
    var isSuspended = false
    var isLoading = false
    var isFinished = false
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both timeout tasks share one class, told apart by the second argument, and closeVideo
     * cancels both.
     */
    val stopRunnable = VideoTimeoutTask(this, 0)
    var currentKey = ""
    var seekPosition = 0
    val timeoutRunnable = VideoTimeoutTask(this, 1)
    var resumed = false
    var pendingReturnTail = false
    var rewardGranted = false
    var retryCount = 0
    var completed = false
    var replayOnResume = false
    // The names MainActivity's pause uses for this state.
    var playing: Boolean get() = resumed; set(value) { resumed = value }
    val prepared get() = isPrepared
    var savedPosition: Int get() = seekPosition; set(value) { seekPosition = value }
    val progressRunnable get() = pendingTask
    fun onHostPause() = savePosition()
    fun cancel(status: String) = closeVideo(status)


    /**
     * Records progress only when prepared, set to autoPlay and not suspended. The tracker keeps
     * the highest position seen, so seeking back never lowers it.
     */
    fun savePosition() {
        if (isPrepared && autoPlay && !isSuspended) {
            try {
                val tracker = progressTracker
                if (tracker != null) {
                    val currentTime = videoView?.currentPosition ?: 0
                    if (tracker.isTracking) {
                        tracker.maxPosition = Math.max(tracker.maxPosition, currentTime)
                    }
                }
            } catch (e: IllegalStateException) {
                // The player cannot report its position in this state
            }
        }
    }

    /**
     * Truncates toward zero: at density 2.625, 1dp gives 2px and 10dp gives 26px.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * activity.resources.displayMetrics.density).toInt()
    }

    /**
     * A 999dp corner radius is large enough to round a short control's ends fully, and the stroke
     * is 1dp wide.
     */
    fun createOverlayBackground(): GradientDrawable {
        return GradientDrawable().apply {
            setColor(0xa6000000.toInt())
            cornerRadius = dpToPx(999).toFloat()
            setStroke(dpToPx(1), 0x26ffffff.toInt())
        }
    }

    fun restoreVideo(key: String, destinationOpened: Boolean) {
        // Does nothing unless a session is active, suspended, and showing the same key, so a stale
        // or foreign resume is ignored.
        if (!isActive() || !isSuspended || key != currentKey) {
            return
        }
        isSuspended = false
        isLoading = false
        isFinished = false

        containerView?.visibility = View.VISIBLE
        containerView?.keepScreenOn = true
        backCallback?.isEnabled = true

        // Forces non-light bar appearance over the video, and restoreSystemBars later puts the
        // saved values back.
        activity.let { a ->
            WindowCompat.getInsetsController(a.window, a.window.decorView)
                .apply {
                    isAppearanceLightStatusBars = false
                    isAppearanceLightNavigationBars = false
                }
        }

        videoView?.let { video ->
            video.seekTo(seekPosition)
            if (autoPlay) video.start()
        }

        // 60 * 10000L is 600000 ms, ten minutes, before timeoutRunnable fires.
        mainHandler.postDelayed(timeoutRunnable, 60 * 10000L)

        // When the destination did not open, the source label shows a red retry message that
        // accessibility services announce politely.
        if (!destinationOpened) {
            adOverlay?.sourceLabel?.let { label ->
                label.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
                label.text = "暂时无法打开，请重试"
                label.setTextColor(0xffb33a22.toInt())
            }
        }
    }


    fun closeVideo(status: String) {
        // Returns at once when no session is active, so a second call does nothing.
        val result = resultCallback ?: return

        // Must run before progressTracker is cleared, so the final position counts toward
        // completion.
        savePosition()
        val rewardCompleted = progressTracker?.isCompleted() == true

        resultCallback = null
        progressTracker = null

        backCallback?.remove()
        backCallback = null

        // Pending stop, timeout and countdown callbacks are removed so that none fires against the
        // released views.
        mainHandler.removeCallbacks(stopRunnable)
        mainHandler.removeCallbacks(timeoutRunnable)

        pendingTask?.let { mainHandler.removeCallbacks(it) }
        pendingTask = null

        isPrepared = false

        adOverlay?.apply {
            cancelled = true
            executor.shutdownNow()
            imageView?.setImageDrawable(null)
            bitmap?.recycle()
            bitmap = null
        }
        adOverlay = null
        scrollView = null
        loadingView = null

        // Listeners are detached before stopPlayback, so no completion or error callback reaches
        // this controller.
        videoView?.apply {
            setOnCompletionListener(null)
            setOnErrorListener(null)
            setOnPreparedListener(null)
            stopPlayback()
        }
        videoView = null


        containerView?.let { container ->
            (container.parent as? ViewGroup)?.removeView(container)
        }
        containerView = null


        if (!isSuspended) {
            restoreSystemBars()
        }

        isSuspended = false

        currentKey = ""


        savedLightStatusBars = null
        savedLightNavBars = null

        // Flutter receives the close status, whether the tracker reported completion, and a fixed
        // network name.
        result.success(
            mapOf(
                "status" to status,
                "playCompleted" to rewardCompleted,
                "adnName" to "platform"
            )
        )
    }


    fun isActive(): Boolean {
        return resultCallback != null
    }

    /**
     * Only saved appearances are reapplied, and a null leaves that bar's current setting
     * unchanged.
     */
    fun restoreSystemBars() {
        activity.let { a ->
            WindowCompat.getInsetsController(a.window, a.window.decorView).apply {
                savedLightStatusBars?.let { isAppearanceLightStatusBars = it }
                savedLightNavBars?.let { isAppearanceLightNavigationBars = it }
            }
        }
    }
}
