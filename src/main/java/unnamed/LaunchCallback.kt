package unnamed

/**
 * The outcome of starting the Douyin cashier for [route]: a start restarts the countdown, a failed
 * start is reported and the H5 cashier is opened in its place.
 */
class LaunchCallback(val controller: CashierPayController, val route: Int) : () -> Unit, (String) -> Unit {
    override fun invoke() {
        controller.restartCountdown(route)
    }

    override fun invoke(message: String) {
        PayEventReporter.reportException("start_activity_exception: $message with dy intent")
        controller.launchH5Cashier(ConfigSource.UNKNOWN, controller.payContext.loginOption()?.fallbackConfig)
    }
}
