package unnamed

import kotlin.jvm.internal.Lambda

/** Supplies one of several cashier values, selected by [stateIndex]. */
class OrderStateSupplier(
    val owner: CashierPayController,
    val stateIndex: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (this.stateIndex) {
            // Indexes 0 and 1 open the H5 cashier or the continue-pay page with the cached settings'
            // fallback page, then dismiss the loading dialog. Both return Unit.
            0 -> {
                owner.launchH5Cashier(ConfigSource.CACHE, owner.payContext.loginOption()?.fallbackConfig)
                owner.loadingDialog?.dismiss()
                Unit
            }

            1 -> {
                owner.openContinueH5(ConfigSource.CACHE, owner.payContext.loginOption()?.fallbackConfig)
                owner.loadingDialog?.dismiss()
                Unit
            }

            2 -> {
                owner.payContext.loginOption()?.config()
            }

            3 -> {
                owner.isFinished
            }

            4 -> {
                                when (owner.payContext.payInfoData.payInfoObj.optString("scene")) {
                    "credit_sign", "Sign", "credit_order_confirm" -> true
                    else -> false
                }
            }

            // True once the activity is finishing or the controller has been released.
            5 -> {
                (owner.activity.isFinishing || owner.isFinished)
            }

            else -> {
                // The page rules of the settings, or none.
                owner.payContext.loginOption()?.config()?.pageRules
                    ?: ActivityConfigLookup()
            }
        }
    }
}
