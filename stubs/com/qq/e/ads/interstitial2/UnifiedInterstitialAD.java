// Stand-in for the GDT SDK's interstitial / full-screen video ad: showing it records the activity.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.LiteAbstractAD;

public class UnifiedInterstitialAD extends LiteAbstractAD {
    public Activity shownIn;
    public boolean fullScreen;

    public void show(Activity activity) {
        shownIn = activity;
    }

    public void showFullScreenAD(Activity activity) {
        shownIn = activity;
        fullScreen = true;
    }
}
