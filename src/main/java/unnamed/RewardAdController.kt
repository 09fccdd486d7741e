/*
 * Shows one reward video at a time and reports its outcome once to a Flutter MethodChannel result.
 * Each show carries a session number, and finish clears the result and increments adSession, so
 * late callbacks or timeouts tagged with an older session fail isCurrentSession. showAd arms a
 * timeout on the main handler, and finish cancels it, destroys the mediation manager and replies
 * with the status, network name and verification flag.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager
import com.ixmelio.digitalselection.make.MainActivity

import io.flutter.plugin.common.MethodChannel

class RewardAdController(val activity: MainActivity) {
    val mainHandler = Handler(Looper.getMainLooper())
    var rewardAd: TTRewardVideoAd? = null
    var result: MethodChannel.Result? = null
    var adSession = 0
    var timeoutArmed = false
    var rewardVerified = false
    var isShowing = false
    var isDestroyed = false
    var isFinished = false
    var adnName = ""
    var resumed = false
    // The names MainActivity uses for this session's state.
    var disposed: Boolean get() = isDestroyed; set(value) { isDestroyed = value }
    var active: Boolean get() = resumed; set(value) { resumed = value }
    val showing get() = isShowing
    fun cancel(status: String) = finish(status)

    /**
     * A single runnable instance lets removeCallbacks cancel the pending timeout.
     */
    val timeoutRunnable: Runnable = RewardTimeoutRunnable(this, 12)

    companion object {
        fun buildResultMap(status: String?, adnName: String?, playCompleted: Boolean): Map<String, Any?> {
            return mapOf(
                "status" to status,
                "playCompleted" to playCompleted,
                "adnName" to adnName
            )
        }
    }

    /**
     * For example, with adSession 3, finish makes it 4, and a later callback carrying 3 is
     * ignored.
     */
    fun isCurrentSession(session: Int): Boolean {
        return !isFinished && result != null && adSession == session
    }

    /**
     * Keeps the previous name whenever any step is null or blank, and ignores any exception.
     */
    fun updateAdnName() {
        try {
            val ad = rewardAd
            if (ad != null) {
                val mediationManager = ad.mediationManager
                if (mediationManager != null) {
                    val showEcpm = mediationManager.showEcpm
                    if (showEcpm != null) {
                        val sdkName = showEcpm.sdkName
                        if (sdkName != null) {
                            val name: String? = sdkName.trim().takeIf { it.isNotEmpty() }
                            if (name != null) {
                                adnName = name
                            }
                        }
                    }
                }
            }
        } catch (ignored: Throwable) {}
    }

    fun showAd(ad: TTRewardVideoAd, session: Int) {
        rewardAd = ad
        // The listener gets the session number so its callbacks can be matched against
        // isCurrentSession.
        ad.setRewardAdInteractionListener(RewardInteractionListener(this, session))
        try {
            timeoutArmed = true
            // Removing before posting means a repeated show leaves only one timeout pending. The
            // 180000 ms delay is three minutes.
            mainHandler.removeCallbacks(timeoutRunnable)
            mainHandler.postDelayed(timeoutRunnable, 180000L)
            ad.showRewardVideoAd(activity)
        } catch (th: Throwable) {
            Log.w("SampleGroMore", "Reward display unavailable", th)
            finish("video_failed")
        }
    }

    /**
     * Runs even with no pending result: it still advances the session, cancels the timeout and
     * destroys the ad.
     */
    fun finish(status: String) {
        val methodResult = result
        if (methodResult != null) {
            updateAdnName()
        }
        val map = buildResultMap(status, adnName, rewardVerified)
        if (methodResult != null) {
            setOf("pangle", "ks", "gdt", "platform").contains(adnName)
        }
        // The result is cleared before replying, so a second finish finds null and sends nothing,
        // which gives at most one reply per result.
        result = null
        adSession++
        mainHandler.removeCallbacks(timeoutRunnable)
        timeoutArmed = false
        val ad = rewardAd
        if (ad != null) {
            try {
                val mediationManager: MediationRewardManager? = ad.mediationManager
                mediationManager?.destroy()
            } catch (ignored: Throwable) {}
        }
        rewardAd = null
        // The reply is sent last, after all state has been reset, with playCompleted taken from
        // rewardVerified.
        methodResult?.success(map)
    }

    /**
     * Runs the function directly on the main thread, and otherwise posts it to the main handler.
     */
    fun runOnMainThread(function: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            function()
        } else {
            mainHandler.post(MainThreadRunnable(1, function))
        }
    }

    fun onRewardVerified(session: Int, verified: Boolean) {
        if (isCurrentSession(session)) {
            updateAdnName()
        }
        // Once set, the verified flag stays true, and only a callback for the current session can
        // set it.
        if (isCurrentSession(session) && verified && !rewardVerified) {
            rewardVerified = true
            Log.i("SampleGroMore", "reward_verified")
        }
    }
}
