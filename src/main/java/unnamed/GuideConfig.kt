package unnamed

/**
 * The guide overlay settings: texts for pay and sign scenes, the scenes it shows in ([sceneMask] 1
 * first evoke, 2 H5 retry, 3 both, 0 none), the delay before the first show and the cooldown.
 */
class GuideConfig @JvmOverloads constructor(
    @JvmField val title: String = "请确认打开抖音完成支付",
    @JvmField val sceneMask: Int = 0,
    @JvmField val delayMillis: Long = 0L,
    @JvmField val desc: String = "抖音支付，过亿人都在用",
    @JvmField val altTitle: String = "请确认打开抖音完成签约",
    @JvmField val altDesc: String = "",
    @JvmField val cooldownSec: Long = 86400L,
)
