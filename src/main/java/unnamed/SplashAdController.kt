package unnamed

import com.kwad.sdk.api.KsSplashScreenAd

/** Kuaishou splash slot of the ad mediation: the loaded splash ad, if any. */
class SplashAdController {
    @JvmField var splashAd: KsSplashScreenAd? = null
    @JvmField var shown = false
    @JvmField var closed = false
}
