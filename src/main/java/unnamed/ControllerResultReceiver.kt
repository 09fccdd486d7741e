package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import java.lang.ref.WeakReference

/**
 * Handed to the Douyin app: kind 0 lets it hide the loading view, kind 1 tells that it opened its
 * cashier.
 */
class ControllerResultReceiver(handler: Handler?, val kind: Int) : ResultReceiver(handler) {
    @JvmField
    var controllerRef: WeakReference<CashierPayController>? = null

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        val controller = controllerRef?.get() ?: return
        controller.activity.runOnUiThread {
            if (kind == 0) {
                controller.loadingDialog?.hideLoading()
            } else {
                controller.shouldShowToast = true
                controller.reportEvent("open_dy_success")
            }
        }
    }
}
