package unnamed

/** Opens the Douyin cashier again once the settings are at hand (cached or just fetched). */
class RetryAction(val controller: CashierPayController) : () -> Unit, (LoginOption?) -> Unit {
    override fun invoke() {
        controller.launchPayIntent(4, controller.resolveChannel())
    }

    override fun invoke(option: LoginOption?) {
        invoke()
    }
}
