/*
 * Connects the "merchant/wechat_login" method channel to WeChat SDK auth responses. An incoming
 * call is handled elsewhere and leaves a pending result here. `onResp` filters responses by state
 * and transaction, then maps the error code to a token or an error string. `finishPending` is the
 * single exit path: it clears the shared fields and the timeout, and then replies once.
 */
package unnamed

import android.os.Handler
import android.os.Looper

import com.ixmelio.digitalselection.make.MainActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

class WechatLoginHandler(val activity: MainActivity, messenger: BinaryMessenger) : IWXAPIEventHandler {
  val channel: MethodChannel = MethodChannel(messenger, "merchant/wechat_login")

  var pendingResult: MethodChannel.Result? = null

  var wxApi: IWXAPI? = null

  val handler: Handler = Handler(Looper.getMainLooper())

  var pendingToken: String = ""

  var expectedState: String = ""

  /**
   * When the timeout fires, it finishes with the default error code "cancelled".
   */
  val timeoutTask: Runnable = Runnable { finishPending() }

  init {
    // The most recently created handler is stored in the companion, replacing any earlier one.
    activeHandler = this
    channel.setMethodCallHandler(DispatchingHandler(this, 28))
  }

  public override fun onReq(req: BaseReq) {
  }

  public override fun onResp(resp: BaseResp) {
    if (pendingResult == null || resp !is SendAuth.Resp) {
      return
    }
    // An empty expectedState never matches, so a pending call with no recorded state cannot accept
    // a success response.
    val matchesPendingState: Boolean = expectedState.length > 0 && resp.state == expectedState
    // A response whose state does not match is dropped if it reports success. A failure response
    // whose transaction equals expectedState is still accepted.
    if (!matchesPendingState && (resp.errCode == BaseResp.ErrCode.ERR_OK || resp.transaction != expectedState)) {
      return
    }
    when (resp.errCode) {
      BaseResp.ErrCode.ERR_OK -> {
        val code = resp.code
        if (code == null || code.isBlank()) {
          finishPending(null, "invalid_response")
        } else {
          finishPending(resp.code)
        }
      }
      BaseResp.ErrCode.ERR_USER_CANCEL -> finishPending(null, "cancelled")
      BaseResp.ErrCode.ERR_AUTH_DENIED -> finishPending(null, "denied")
      BaseResp.ErrCode.ERR_UNSUPPORT -> finishPending(null, "unsupported")
      else -> finishPending(null, "sdk_error")
    }
  }

  fun finishPending(token: String? = null, errorCode: String = "cancelled") {
    // The pending result is cleared before replying, so a later response or the timeout finds
    // nothing pending and replies no second time.
    val result: MethodChannel.Result = pendingResult ?: return
    pendingResult = null
    pendingToken = ""
    expectedState = ""
    handler.removeCallbacks(timeoutTask)
    if (token != null) {
      result.success(token)
    } else {
      result.error(errorCode, "微信授权未完成", null)
    }
  }

  companion object {
    var activeHandler: WechatLoginHandler? = null
  }
}
