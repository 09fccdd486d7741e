package unnamed

import com.bytedance.sdk.openadsdk.CSJSplashAd

/**
 * Listener of a splash ad on screen: closing it ends the request it belongs to.
 */
class SplashAdCallback(val handler: GroMoreHandler, val requestId: Int) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(ad: CSJSplashAd?) {
    }

    override fun onSplashAdClick(ad: CSJSplashAd?) {
    }

    override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) = handler.runOnMainThread {
        if (handler.isCurrentSplashRequest(requestId)) {
            handler.finishSplash("closed")
        }
    }
}
