/*
 * Answers Flutter method-channel calls in one of three modes fixed at construction by handlerType:
 * startup poster size, which login apps are available, or one-tap phone number authentication. In
 * the auth mode, the Flutter result is parked on the activity as pendingLoginResult, which both
 * marks an authorization as in flight and hands the result to AuthTokenListener. Setup failures
 * and cancellation go through the activity's finishAuth rather than answering the call here.
 */
package unnamed

import android.graphics.Color
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.ixmelio.digitalselection.make.MainActivity
import com.ixmelio.digitalselection.make.R
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

class AuthMethodCallHandler(
    val activity: MainActivity,
    val handlerType: Int,
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // 0: startup poster layout, 1: installed app query, otherwise phone number login
        when (handlerType) {
            0 -> {
                if (call.method == "layout") {
                    // Dividing pixel sizes by density yields logical pixels, e.g. 300 px at
                    // density 2.0 becomes 150.0.
                    val density = activity.resources.displayMetrics.density
                    result.success(
                        mapOf(
                            "width" to activity.resources.getDimensionPixelSize(R.dimen.startup_poster_width) / density,
                            "height" to activity.resources.getDimensionPixelSize(R.dimen.startup_poster_height) / density,
                        )
                    )
                } else {
                    result.notImplemented()
                }
            }

            1 -> {
                if (call.method == "query") {
                    result.success(
                        mapOf(
                            "wechat" to runCatching {
                                // getApplicationInfo throws when the package is absent;
                                // runCatching turns that into false, and an installed but disabled
                                // app also yields false.
                                activity.packageManager.getApplicationInfo("com.tencent.mm", 0).enabled
                            }.getOrDefault(false),
                            "douyin" to DouYinSupportChecker.isSupported(activity),
                            "huawei" to false,
                        )
                    )
                } else {
                    result.notImplemented()
                }
            }

            else -> when (call.method) {
                "cancel" -> {
                    // The cancel call itself always succeeds with null, while the cancellation
                    // code is passed to finishAuth separately.
                    activity.finishAuth(null, "cancelled", "已取消本机号码登录")
                    result.success(null)
                }

                "authorize", "prepare" -> {
                    // Read as Number because the Dart integer may arrive as Int or Long; a missing
                    // value falls back to rgb(245, 64, 56).
                    val color = call.argument<Number>("primaryColor")?.toInt()
                        ?: Color.rgb(245, 64, 56)
                    // "prepare" runs the same helper setup but skips configuring the auth page.
                    val prepareOnly = call.method == "prepare"
                    when {
                        // A stored result means another authorization is still running, so this
                        // call errors with "busy" instead of replacing it.
                        activity.pendingLoginResult != null -> result.error("busy", "号码认证授权正在进行，请稍候", null)
                        "YOUR_AUTH_SDK_SECRET".isBlank() -> result.error("not_configured", "本机号码登录暂不可用，请使用短信登录", null)
                        else -> {
                            // Stored before the helper is created, so a second call arriving
                            // during setup already sees the busy state.
                            activity.pendingLoginResult = result
                            // A mutable flag shared with the listener, starting false.
                            val retried = Ref.BooleanRef()
                            val tokenListener = AuthTokenListener(activity, result, retried, prepareOnly)
                            try {
                                val helper = PhoneNumberAuthHelper.getInstance(activity, tokenListener)
                                helper.setAuthListener(tokenListener)
                                helper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET")
                                helper.setAuthPageUseDayLight(true)
                                if (!prepareOnly) {
                                    AuthPageFactory.configureAuthPage(
                                        activity,
                                        helper,
                                        color,
                                        CallbackDispatcher(activity, 6),
                                    )
                                }
                                activity.activePhoneAuthHelper = helper
                                // The helper is kept on the activity first; the outcome of the
                                // environment check is delivered to tokenListener.
                                helper.checkEnvAvailable(2)
                            } catch (error: Exception) {
                                // Any setup exception is logged under stage "initialize" and
                                // reported through finishAuth with code "authorize_failed".
                                activity.logStage("initialize", null)
                                activity.finishAuth(
                                    null,
                                    "authorize_failed",
                                    "本机号码认证暂不可用，请使用短信登录",
                                )
                            }
                        }
                    }
                }

                else -> result.notImplemented()
            }
        }
    }
}
