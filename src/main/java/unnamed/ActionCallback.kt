package unnamed

import android.os.CountDownTimer
import com.ss.android.dypay.R
import com.ss.android.dypay.activity.DyPayEntranceActivity
import com.ss.android.dypay.views.DyPayStdLogoLoadingView
import com.ss.android.dypay.views.LoadingDialog
import java.lang.ref.WeakReference

/**
 * A dialog of the cashier screen: the loading view while another app is being opened, or the
 * continue-pay dialog (whose [extra] is its CallStatusTracker).
 */
class ActionCallback {
    @JvmField
    var activityRef: WeakReference<DyPayEntranceActivity>? = null

    @JvmField
    var anchorRef: WeakReference<PayContext>? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var extra: Any? = null

    /** How long the loading view may stay: the settings' loading_timeout, else 30 s. */
    fun timeoutMillis(): Long =
        anchorRef?.get()?.loginOption()?.loadingTimeout?.takeIf { it > 0L } ?: 30000L

    fun loadingDuration(): Long = timeoutMillis()

    fun showLoading() {
        val activity = activityRef?.get() ?: return
        if (activity.isFinishing || activity.isDialogShowing()) return
        val dialog = LoadingDialog(activity, R.style.Dy_Pay_Dialog_Without_Layer)
        dialog.contentView = DyPayStdLogoLoadingView(activity)
        dialog.setContentView(dialog.contentView)
        dialog.setCancelable(false)
        activity.dialog = LoadingDialogHolder(dialog)
        dialog.show()
    }

    fun hideLoading() {
        activityRef?.get()?.dismissDialog()
    }

    fun dismiss() {
        (extra as? CountDownTimer)?.cancel()
        hideLoading()
    }
}
