/*
 * Runnable that does one of two jobs, chosen by kind. Kind 0 parses a token JSON string into
 * TokenRet and acts only while the activity's pending login result is still this task's result: it
 * finishes auth, ignores the answer, or, on code 600024, issues one follow-up request through the
 * activity's phone-auth helper. Kind 1 forwards its fields to ProcessTextPlugin.a. The secondary
 * constructors fill the shared fields, so extra holds either the retry holder or the ResolveInfo,
 * and flag holds either accelerate or isWebOn.
 */
package unnamed

import android.content.pm.ResolveInfo
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.model.TokenRet
import com.ixmelio.digitalselection.make.MainActivity
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.text.ProcessTextPlugin
import kotlin.jvm.internal.Ref

/**
 * Posted task that either handles a number-auth token callback (kind 0)
 * or runs a text processing action (kind 1).
 */
class AuthTokenTask private constructor(
    val kind: Int,
    val target: Any,
    val result: MethodChannel.Result,
    val extra: Any?,
    val flag: Boolean,
    val text: String?
) : Runnable {

    /**
     * Kind 0 keeps the BooleanRef itself and changes it in place, so every holder of the same ref
     * sees the retry mark that run sets.
     */
    constructor(
        activity: MainActivity,
        result: MethodChannel.Result,
        listener: AuthTokenListener,
        retried: Ref.BooleanRef,
        accelerate: Boolean,
        json: String?
    ) : this(0, activity, result, retried, accelerate, json)

    /**
     * Kind 1 stores project as text and isWebOn as flag, in the argument order that run passes to
     * ProcessTextPlugin.a.
     */
    constructor(plugin: ProcessTextPlugin, result: MethodChannel.Result, info: ResolveInfo?, project: String, isWebOn: Boolean) :
        this(1, plugin, result, info, isWebOn, project)

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as MainActivity
                val retried = extra as Ref.BooleanRef
                // Callbacks for a request that is no longer pending are ignored
                if (activity.pendingLoginResult === result) {
                    // Malformed or null JSON yields a null ret, and its null code matches no
                    // branch below.
                    val ret = runCatching { TokenRet.fromJson(text) }.getOrNull()
                    // The stage label shows whether the follow-up request was already issued:
                    // environment before it, authorize after.
                    activity.logStage(if (retried.element) "authorize" else "environment", ret?.code)
                    // Any code without a branch, including null, falls through to the
                    // authorize_failed finish at the end.
                    when (ret?.code) {
                        "600000" -> {
                            val token = ret?.token
                            // A 600000 code with a null or blank token still finishes, but with
                            // the empty_token error instead of a token.
                            if (!token.isNullOrBlank()) {
                                activity.finishAuth(token)
                                return
                            }
                            activity.finishAuth(
                                null, "empty_token",
                                "\u53f7\u7801\u8ba4\u8bc1\u672a\u8fd4\u56de\u51ed\u8bc1\uff0c\u8bf7\u91cd\u8bd5"
                            )
                            return
                        }
                        "600001" -> return
                        "600024" -> {
                            // Only the first answer goes on to request the login page or token
                            if (!retried.element) {
                                // The mark is set before the request, so a second 600024 answer
                                // does nothing and the stage is then logged as authorize.
                                retried.element = true
                                // If the helper is null, no request is made and the pending result
                                // stays unanswered.
                                val helper: PhoneNumberAuthHelper? = activity.activePhoneAuthHelper
                                // With flag set, the login page is accelerated with a 3000 timeout
                                // and a PreLoginListener bound to the same activity and result;
                                // otherwise a token is requested directly with the same timeout.
                                if (flag) {
                                    helper?.accelerateLoginPage(3000, PreLoginListener(activity, result))
                                    return
                                }
                                helper?.getLoginToken(activity, 3000)
                            }
                            return
                        }
                    }
                    activity.finishAuth(
                        null, "authorize_failed",
                        "\u672c\u673a\u53f7\u7801\u8ba4\u8bc1\u5931\u8d25\uff0c\u8bf7\u4f7f\u7528\u77ed\u4fe1\u767b\u5f55"
                    )
                }
            }
            else -> ProcessTextPlugin.a(target as ProcessTextPlugin, result, extra as ResolveInfo?, text, flag)
        }
    }
}
