package unnamed

import android.app.Activity
import com.ss.android.dypay.miniapplog.DyPayUtils

/** What the cashier screen knows of the pay in progress: its pay info and which Douyin app can pay. */
class PayContext {
    @JvmField
    var activity: Activity? = null

    lateinit var payInfoData: PayInfoData

    /** 1 Douyin, 2 Douyin Lite, 3 Douyin Volcano, 0 none of them can open the cashier. */
    @JvmField
    var appStatus: Int = 0

    fun init() {
        val context = activity
        appStatus = when {
            DyPayUtils.openAwemeForPay(context, null) -> 1
            DyPayUtils.canLaunchPayApp(context, "com.ss.android.ugc.aweme.lite", "ttcjpay://dypay/awemelite", null) -> 2
            DyPayUtils.canLaunchPayApp(context, "com.ss.android.ugc.live", "dypay8663://dypay/cashier", null) -> 3
            else -> 0
        }
    }

    /** Lets go of the cashier screen once the pay no longer needs it. */
    fun release() {
        activity = null
    }

    fun loginOption(): LoginOption? =
        DyPayStore.loginOptionFor(payInfoData.payInfoBean.appId, payInfoData.payInfoBean.partnerId)
}
