package unnamed

import android.content.Context
import com.qq.e.ads.rewardvideo.RewardVideoAD

/** GDT reward video slot of the ad mediation: its config and the loaded ad, if any. */
class AdController(@JvmField val config: AdConfig) {
    @JvmField var ad: RewardVideoAD? = null
    @JvmField var context: Context? = null

    /** Keeps the application context the ad is loaded with. */
    fun initialize(context: Context) {
        this.context = context
    }
}
