package unnamed

import kotlin.jvm.internal.Lambda

/** Supplies one of several cashier values, selected by [stateIndex]. */
class OrderStateSupplier(
    val owner: CashierPayController,
    val stateIndex: Int
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (this.stateIndex) {
            // Indexes 0 and 1 reload the cached order payload, through applyPayload or
            // loadPayload, then notify the listener. Both return Unit.
            0 -> {
                val payload = owner.store.currentOrder()?.payload
                CashierPayController.applyPayload(owner, LoadSource.CACHE, payload)
                owner.listener?.onDataChanged()
                Unit
            }

            1 -> {
                val payload = owner.store.currentOrder()?.payload
                owner.loadPayload(LoadSource.CACHE, payload)
                owner.listener?.onDataChanged()
                Unit
            }

            2 -> {
                owner.store.currentOrder()?.detail()
            }

            3 -> {
                owner.released
            }

            4 -> {
                // The cast throws when scene is null or not a String.
                when (owner.store.payInfoData.params.scene as String) {
                    "credit_sign", "Sign", "credit_order_confirm" -> true
                    else -> false
                }
            }

            // True once the activity is finishing or the controller has been released.
            5 -> {
                (owner.activity.isFinishing || owner.released)
            }

            else -> {
                // Falls back to a new PayExtras when there is no current order or no detail.
                owner.store.currentOrder()?.detail()?.extras
                    ?: PayExtras()
            }
        }
    }
}
