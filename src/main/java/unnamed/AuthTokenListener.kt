package unnamed

import com.mobile.auth.gatewayauth.TokenResultListener
import com.ixmelio.digitalselection.make.MainActivity

import io.flutter.plugin.common.MethodChannel

import kotlin.jvm.internal.Ref

/**
 * Relays both token callbacks onto the UI thread, where Flutter expects MethodChannel.Result
 * replies. Both tasks share the same rCalled flag.
 */
class AuthTokenListener(
    val activity: MainActivity,
    val result: MethodChannel.Result,
    val rCalled: Ref.BooleanRef,
    val successFlag: Boolean
) : TokenResultListener {

    override fun onTokenFailed(str: String) {
        activity.runOnUiThread(CallbackTask(activity, result, this, rCalled, str))
    }

    override fun onTokenSuccess(str: String) {
        activity.runOnUiThread(AuthTask2(activity, result, this, rCalled, successFlag, str))
    }
}
