package unnamed

import com.ixmelio.digitalselection.make.MainActivity
import com.mobile.auth.gatewayauth.PreLoginResultListener
import io.flutter.plugin.common.MethodChannel

/**
 * Answers a one-click "prepare" once the login page is preloaded: success answers the pending call,
 * failure ends it through TaskRunnable 5 (prepare_failed). Both run on the UI thread.
 */
class PreLoginListener(
    val activity: MainActivity,
    val result: MethodChannel.Result,
) : PreLoginResultListener {
    override fun onTokenSuccess(vendor: String) {
        activity.runOnUiThread {
            if (activity.pendingLoginResult === result) {
                activity.pendingLoginResult = null
                result.success(null)
            }
        }
    }

    override fun onTokenFailed(vendor: String, ret: String) {
        activity.runOnUiThread(TaskRunnable(activity, result, ret, 5))
    }
}
