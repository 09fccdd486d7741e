package unnamed

import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.ixmelio.digitalselection.make.MainActivity
import org.json.JSONObject

/**
 * Worker-thread call into the Alipay SDK: mode 0 authorizes with [info] and posts TaskRunnable 1
 * with the result map, mode 1 pays the order [info] and posts TaskRunnable 2 with the result as JSON.
 */
class AlipayAuthTask(
    val handler: AlipayAuthHandler,
    val activity: MainActivity,
    val info: String,
    val request: AlipayAuthRequest,
    val mode: Int,
) : Runnable {
    override fun run() {
        if (mode == 0) {
            val auth = AuthTask(activity).authV2(info, true)
            handler.mainHandler.post(TaskRunnable(1, handler, request, auth))
        } else {
            val pay = PayTask(activity).payV2(info, true)
            handler.mainHandler.post(TaskRunnable(2, handler, request, JSONObject(pay as Map<*, *>).toString()))
        }
    }
}
