package unnamed

import com.ss.android.dypay.views.LoadingDialog

/** The dialog the cashier screen shows. */
class LoadingDialogHolder(@JvmField val loadingDialog: LoadingDialog) {
    fun dismiss() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }
}
