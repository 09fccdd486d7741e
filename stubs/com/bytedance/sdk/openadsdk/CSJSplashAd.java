// Stand-in for the CSJ/GroMore SDK's splash ad: a plain view given by whoever plays the ad network, which also
// reports show, click and close through the listener the app sets.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final View splashView;
    private final MediationBaseManager mediationManager = new MediationBaseManager();
    private SplashAdListener splashAdListener;

    public CSJSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    public SplashAdListener getSplashAdListener() {
        return splashAdListener;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
