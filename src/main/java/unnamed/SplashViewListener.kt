package unnamed

import com.kwad.sdk.api.KsSplashScreenAd

/** Interaction listener of a splash view: records on its controller that it was shown and closed. */
class SplashViewListener(@JvmField val controller: SplashAdController) : KsSplashScreenAd.SplashScreenAdInteractionListener {
    override fun onAdClicked() {}

    override fun onAdShowEnd() {
        controller.closed = true
    }

    override fun onAdShowError(code: Int, extra: String?) {
        controller.closed = true
    }

    override fun onAdShowStart() {
        controller.shown = true
    }

    override fun onSkippedAd() {
        controller.closed = true
    }
}
