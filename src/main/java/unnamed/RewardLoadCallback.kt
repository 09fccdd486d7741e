package unnamed

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * The reward load listener of one session: a cached ad is shown, a load error ends the session.
 * An ad that arrives for an older session is destroyed.
 */
class RewardLoadCallback(val controller: RewardAdController, val session: Int) : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String?) = controller.runOnMainThread {
        if (controller.isCurrentSession(session)) {
            controller.finish("load_failed")
        }
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) = controller.runOnMainThread {
        if (ad != null && controller.isCurrentSession(session)) {
            controller.showAd(ad, session)
        } else {
            runCatching { ad?.mediationManager?.destroy() }
        }
    }
}
