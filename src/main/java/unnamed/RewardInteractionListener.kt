/*
 * Each callback is moved to the main thread through controller.runOnMainThread, and the show,
 * close and error callbacks act only while their session is still the controller's current one, so
 * late events of a replaced session change nothing.
 */
package unnamed

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * Events of a shown rewarded video for one session: shown, reward verified, closed or failed.
 */
class RewardInteractionListener(val controller: RewardAdController, val session: Int) :
    TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() = controller.runOnMainThread {
        if (controller.isCurrentSession(session)) {
            // Marks the ad as showing before the network name is updated.
            controller.isShowing = true
            controller.updateAdnName()
        }
    }

    override fun onAdVideoBarClick() {
    }

    override fun onAdClose() = controller.runOnMainThread {
        if (controller.isCurrentSession(session)) {
            controller.finish("closed")
        }
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError() = controller.runOnMainThread {
        if (controller.isCurrentSession(session)) {
            controller.finish("video_failed")
        }
    }

    /**
     * No session check here: onRewardVerified gets the session and the validity flag; rewardType
     * and extraInfo are dropped.
     */
    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) =
        controller.runOnMainThread { controller.onRewardVerified(session, isRewardValid) }

    override fun onSkippedVideo() {
    }
}
