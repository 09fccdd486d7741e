package unnamed

import com.mobile.auth.gatewayauth.TokenResultListener
import com.ixmelio.digitalselection.make.MainActivity

import io.flutter.plugin.common.MethodChannel

import kotlin.jvm.internal.Ref

/**
 * Relays both token callbacks onto the UI thread, where Flutter expects MethodChannel.Result
 * replies. Both tasks share the same retried flag.
 */
class AuthTokenListener(
    val activity: MainActivity,
    val result: MethodChannel.Result,
    val retried: Ref.BooleanRef,
    val prepareOnly: Boolean
) : TokenResultListener {

    override fun onTokenFailed(str: String) {
        activity.runOnUiThread(CallbackTask(activity, result, this, retried, str))
    }

    override fun onTokenSuccess(str: String) {
        activity.runOnUiThread(AuthTokenTask(activity, result, this, retried, prepareOnly, str))
    }
}
