/*
 * Packs a kind code and up to four untyped arguments into one Runnable, so a callback can be
 * queued and later replayed with the arguments it was given. run() switches on kind and casts each
 * argument back to the type that branch expects, so a wrong argument only fails, with
 * ClassCastException, when the task runs. Kinds 0 and 1 report Flutter method-channel errors, and
 * kind 2 finishes a pending one-tap login on the activity. Every other kind forwards its arguments
 * to a static helper on RealEventSource or WebViewClientImpl.
 */
package unnamed

import android.net.http.SslError
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import com.bytedance.sdk.djx.net.k3.sse.internal.RealEventSource
import com.mobile.auth.gatewayauth.model.TokenRet
import com.ixmelio.digitalselection.make.MainActivity

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

import kotlin.jvm.internal.Ref
import kotlin.text.Regex

/**
 * Fields hold the arguments in the slots run() reads them from. The public constructors below feed
 * this one in a different order.
 */
public class CallbackTask private constructor(
    @JvmField val kind: Int,
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?
) : Runnable {
    public override fun run() {
        when (kind) {
            0 -> {
                val methodResult = arg0 as MainThreadMethodResult
                val code = arg3 as String
                val message = arg1 as String
                // arg3 carries the error code and arg1 the message, the reverse of their slot
                // numbers.
                methodResult.delegate.error(code, message, arg2)
            }
            1 -> {
                val result = arg0 as MethodChannel.Result
                val code = arg3 as String
                val message = arg1 as String
                // Details must be a StringBuilder. It is turned into a String only when the task
                // runs, so text appended after queuing is still sent.
                val details = arg2 as StringBuilder
                result.error(code, message, details.toString())
            }
            2 -> {
                val activity = arg0 as MainActivity
                val result = arg1 as MethodChannel.Result
                val fallbackHint = arg2 as Ref.BooleanRef
                val raw = arg3 as String
                // This is an identity check. A result that is no longer the activity's pending
                // login result is ignored, so a late callback from an earlier attempt cannot
                // finish the current one.
                if (activity.pendingLoginResult === result) {
                    // If parsing throws, root is null, so code and msg are null and the generic
                    // failure path below runs without a code suffix.
                    val root = runCatching { TokenRet.fromJson(raw) }.getOrNull()
                    val code = root?.code
                    val msg = root?.msg
                    // The same code is logged under "authorize" when the hint flag is set, and
                    // under "environment" otherwise.
                    val stage = if (fallbackHint.element) "authorize" else "environment"
                    activity.logStage(stage, code)

                    // Three codes end as "cancelled" and one as "switch_login". Every other code,
                    // including null, ends as "authorize_failed" with a message.
                    when (code) {
                        "700000", "700010", "700011" ->
                            activity.finishAuth(null, "cancelled", "已取消本机号码登录")
                        "700001" ->
                            activity.finishAuth(null, "switch_login", "请使用短信登录")
                        else -> {
                            // Map the result code to a user-facing message; other codes get a generic one.
                            val human = when (code) {
                                "600013", "600014", "600033", "600036" ->
                                    "本机号码登录服务暂不可用，请使用短信登录（$code）"
                                "600007" ->
                                    "运营商暂未识别到可用 SIM 卡，请稍后重试或使用短信登录"
                                "600008" -> "号码认证需要移动数据，请开启移动数据后重试"
                                "600009" -> "暂不支持当前运营商，请使用短信登录"
                                "600015" -> "号码认证超时，请重试或使用短信登录"
                                "600006" -> "号码认证所需权限不可用，请使用短信登录"
                                "600017", "600027", "600034" ->
                                    "本机号码登录配置校验失败，请使用短信登录（$code）"
                                "600004", "600011", "600012", "600031" ->
                                    "运营商号码认证暂未成功，请重试或使用短信登录（$code）"
                                "600005" -> if (msg?.contains("proxy") == true)
                                    "检测到手机网络代理，请关闭代理或 VPN，并清除系统代理设置后重试（600005）"
                                else
                                    "号码认证初始化失败，请稍后重试或使用短信登录（600005）"
                                else -> null
                            }
                            // The elvis operator binds looser than +, so the bracketed suffix is
                            // only added to the generic text, and only for exactly six digits. For
                            // example, "600010" gives the generic text plus "（600010）", while null
                            // or "E1" gives the generic text alone.
                            val readable =
                                human ?: "本机号码认证失败，请使用短信登录" +
                                    (code?.takeIf { Regex("[0-9]{6}").matches(it) }
                                        ?.let { "（$it）" }.orEmpty())
                            activity.finishAuth(null, "authorize_failed", readable)
                        }
                    }
                }
            }
            3 -> {
                // The helper receives arg0, arg3, arg1, arg2, the same order as the five-argument
                // public constructor's parameters.
                RealEventSource.a(arg0 as RealEventSource, arg3 as String, arg1 as String, arg2 as String)
            }
            4 -> {
                WebViewClientProxyApi.WebViewClientImpl.h(
                    arg0 as WebViewClientProxyApi.WebViewClientImpl, arg3 as WebView,
                    arg1 as Message, arg2 as Message
                )
            }
            5 -> {
                WebViewClientProxyApi.WebViewClientImpl.p(
                    arg0 as WebViewClientProxyApi.WebViewClientImpl, arg3 as WebView,
                    arg1 as SslErrorHandler, arg2 as SslError
                )
            }
            6 -> {
                WebViewClientProxyApi.WebViewClientImpl.k(
                    arg0 as WebViewClientProxyApi.WebViewClientImpl, arg3 as WebView,
                    arg1 as WebResourceRequest, arg2 as WebResourceError
                )
            }
            else -> {
                // Every kind outside 0 to 6 lands here, so a bad kind value only shows up as a
                // failed cast.
                WebViewClientProxyApi.WebViewClientImpl.t(
                    arg0 as WebViewClientProxyApi.WebViewClientImpl, arg3 as WebView,
                    arg1 as WebResourceRequest, arg2 as WebResourceResponse
                )
            }
        }
    }

    /**
     * Puts activity in arg0, result in arg1, fallbackHint in arg2 and raw in arg3, which are the
     * slots kind 2 reads.
     */
    public constructor(activity: MainActivity, result: MethodChannel.Result, helper: AuthTokenListener, fallbackHint: Ref.BooleanRef, raw: String) : this(2, activity, result, fallbackHint, raw) {
    }

    /**
     * kind comes last, and the arguments arrive as arg0, arg3, arg1, arg2, so callers must list
     * them in that order.
     */
    public constructor(arg0: Any?, arg3: Any?, arg1: Any?, arg2: Any?, kind: Int) : this(kind, arg0, arg1, arg2, arg3) {
    }
}
