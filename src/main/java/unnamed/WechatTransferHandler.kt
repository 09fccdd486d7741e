/*
 * Opens the merchant-transfer method channel and hands its calls to a DispatchingHandler built
 * from this object and the number 29.
 */
package unnamed

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/** WeChat merchant-transfer confirmation on "merchant/wechat_merchant_transfer"; DispatchingHandler holds the calls. */
class WechatTransferHandler(val context: Context, messenger: BinaryMessenger) {
    val channel = MethodChannel(messenger, "merchant/wechat_merchant_transfer")

    var wxApi: IWXAPI? = null

    init {
        // The call handler is set while the object is being built, so a call that arrives before
        // wxApi is assigned finds it null.
        channel.setMethodCallHandler(DispatchingHandler(this, 29))
    }
}
