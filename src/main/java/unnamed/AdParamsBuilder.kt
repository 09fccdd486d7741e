package unnamed

object AdParamsBuilder {
    /** The trigger_from name of a cashier launch route. */
    @JvmStatic
    fun sourceOptions(route: Int): String = when (route) {
        1 -> "first_evoke"
        2 -> "result_code_relaunch"
        3 -> "h5_retry"
        4 -> "cancel_retry"
        else -> "unknown"
    }
}
