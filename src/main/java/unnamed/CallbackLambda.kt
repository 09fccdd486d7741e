package unnamed

import android.content.Intent

/** Fills a Douyin cashier intent with the pay info and the controller's callbacks. */
class CallbackLambda(val controller: CashierPayController) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        controller.fillIntentExtras(intent)
    }
}
