package unnamed

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative

/**
 * The splash load listener of one request. A loaded ad is recorded, a rendered one is shown by
 * SplashRenderTask; failures end the request when it is still the current one.
 */
class SplashLoadCallback(val handler: GroMoreHandler, val requestId: Int) : TTAdNative.CSJSplashAdListener {
    override fun onSplashLoadSuccess(ad: CSJSplashAd?) = handler.runOnMainThread {
        SplashRenderTask(handler, requestId, ad, 1).invoke()
    }

    override fun onSplashLoadFail(error: CSJAdError?) = handler.runOnMainThread {
        if (handler.isCurrentSplashRequest(requestId)) {
            handler.finishSplash("load_failed")
        }
    }

    override fun onSplashRenderSuccess(ad: CSJSplashAd?) = handler.runOnMainThread {
        SplashRenderTask(handler, requestId, ad, 0).invoke()
    }

    override fun onSplashRenderFail(ad: CSJSplashAd?, error: CSJAdError?) = handler.runOnMainThread {
        GroMoreHandler.destroySplashAd(ad)
        if (handler.isCurrentSplashRequest(requestId)) {
            handler.finishSplash("render_failed")
        }
    }
}
