package unnamed

/** Fires when the app started for [route] at [startedAt] has not come to the front in time. */
class LaunchTimeoutTask(val controller: CashierPayController, val route: Int, val startedAt: Long) : Runnable {
    override fun run() {
        val payload = org.json.JSONObject()
        payload.put("trigger_from", AdParamsBuilder.sourceOptions(route))
        payload.put("wait_duration", System.currentTimeMillis() - startedAt)
        controller.reportEvent("launch_timeout", payload = payload)
    }
}
