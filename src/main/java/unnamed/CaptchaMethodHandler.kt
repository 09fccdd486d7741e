/*
 * Connects a Flutter method channel to an AlicomCaptcha4 client. A "verify" call is checked, its
 * result is parked in pendingResult, and the captcha dialog is opened. The first of the success
 * listener, failure listener or catch block to fire answers that result and destroys the client.
 * Any later one finds pendingResult empty and does nothing, and new calls are refused until then.
 */
package unnamed

import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.alicom.gtcaptcha4.AlicomCaptcha4Config
import com.ixmelio.digitalselection.make.MainActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** Answers the Flutter "verify" call by showing an AlicomCaptcha4 graphic captcha. */
class CaptchaMethodHandler(
  val activity: MainActivity,
  messenger: BinaryMessenger,
) : MethodChannel.MethodCallHandler {
  /**
   * The handler registers itself during construction, so calls can arrive as soon as the object
   * exists.
   */
  val channel =
    MethodChannel(messenger, "buymux/graph_auth_captcha").also { it.setMethodCallHandler(this) }
  var captchaClient: AlicomCaptcha4Client? = null
  /**
   * Non-null while a verification is open; it also serves as the busy flag for new verify calls.
   */
  var pendingResult: MethodChannel.Result? = null
  /**
   * When true, verify is answered with "unavailable".
   */
  var disposed = false

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "verify" -> {
        if (disposed || activity.isFinishing || activity.isDestroyed) {
          result.error("unavailable", "图形验证当前不可用", null)
          return
        }
        if (pendingResult != null) {
          result.error("busy", "图形验证正在进行", null)
          return
        }
        // A missing or blank appId trims to empty and is rejected before any state changes.
        val appId = call.argument<String>("appId").orEmpty().trim()
        if (appId.isEmpty()) {
          result.error("invalid_config", "图形验证 appId 未配置", null)
          return
        }
        try {
          // Stored before the client is built, so a listener that fires early, or an exception
          // thrown during init, still finds the result to answer.
          pendingResult = result
          val config =
            AlicomCaptcha4Config.Builder()
              .setDebug(false)
              .setLanguage("zh")
              .setTimeOut(10_000)
              .setCanceledOnTouchOutside(false)
              .build()
          captchaClient =
            AlicomCaptcha4Client.getClient(activity)
              .init(appId, config)
              .addOnSuccessListener { token ->
                val result = pendingResult ?: return@addOnSuccessListener
                pendingResult = null
                result.success(token)
                // The client is destroyed and cleared only after answering, which leaves the
                // handler ready for the next verify.
                captchaClient?.destroy()
                captchaClient = null
              }
              .addOnFailureListener { error ->
                failPending("verification_failed", "图形验证失败", error.message)
              }
              .verifyWithCaptcha()
        } catch (error: Throwable) {
          // Covers failures while building the config or opening the captcha; pendingResult is
          // already set, so failPending answers it.
          failPending("captcha_error", "无法打开图形验证", error.message)
        }
      }
      else -> result.notImplemented()
    }
  }

  /**
   * Answers the parked result with an error and tears down the client; it returns at once when
   * nothing is pending, so a late or repeated failure cannot answer twice.
   */
  fun failPending(code: String, message: String, details: String?) {
    val result = pendingResult ?: return
    pendingResult = null
    result.error(code, message, details)
    captchaClient?.destroy()
    captchaClient = null
  }
}
