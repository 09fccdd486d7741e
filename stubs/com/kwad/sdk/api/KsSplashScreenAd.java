// Stand-in for the Kuaishou SDK's loaded splash ad: getView keeps the interaction listener and returns the view
// whoever plays the ad network has set (null when none).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd {
    public View view;
    public SplashScreenAdInteractionListener listener;

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        this.listener = listener;
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onSkippedAd();
    }
}
