// Stand-in for the Kuaishou ad SDK entry: no ad network runs. Each interstitial request (scene and listener) is
// kept for whoever plays the network, who answers through the listener.
package com.kwad.sdk.api;

public final class KsAdSDK {
    public static KsScene lastScene;
    public static KsLoadManager.InterstitialAdListener pendingInterstitial;

    private static final KsLoadManager loadManager = (scene, listener) -> {
        lastScene = scene;
        pendingInterstitial = listener;
    };

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
