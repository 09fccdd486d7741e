// Stand-in for the CSJ/GroMore SDK's express (template) ad: a plain view given by whoever plays the ad network;
// render only asks, and the render outcome comes through the listener from whoever plays the network.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View expressAdView;
    private final MediationBaseManager mediationManager = new MediationBaseManager();
    private ExpressAdInteractionListener listener;
    public boolean renderRequested;
    public boolean destroyed;

    public TTNativeExpressAd(View expressAdView) {
        this.expressAdView = expressAdView;
    }

    public View getExpressAdView() {
        return expressAdView;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public ExpressAdInteractionListener getExpressInteractionListener() {
        return listener;
    }

    public void render() {
        renderRequested = true;
    }

    public void destroy() {
        destroyed = true;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
