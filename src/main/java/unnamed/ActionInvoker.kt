/*
 * Passes a config source and optional fallback config to one of two controller H5 launch methods,
 * chosen by the action code, then dismisses the controller's loading dialog if it exists.
 */
package unnamed

class ActionInvoker(
    val controller: CashierPayController,
    val action: Int
) : (ConfigSource, FallbackConfig?) -> Unit {
    override fun invoke(p1: ConfigSource, p2: FallbackConfig?) {
        when (action) {
            0 -> {
                controller.launchH5Cashier(p1, p2)
                controller.loadingDialog?.dismiss()
            }
            else -> {
                controller.openContinueH5(p1, p2)
                controller.loadingDialog?.dismiss()
            }
        }
    }
}
