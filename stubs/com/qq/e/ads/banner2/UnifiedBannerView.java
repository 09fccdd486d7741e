// Stand-in for the GDT SDK's banner view: a plain view; validity and ecpm are given by whoever plays the ad
// network; destroy and win notification are recorded.
package com.qq.e.ads.banner2;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    public boolean valid = true;
    public int ecpm;
    public String ecpmLevel;
    public Map<String, Object> extraInfo = new HashMap<>();
    public boolean destroyed;
    public int winPrice = -1;

    public UnifiedBannerView(Context context) {
        super(context);
    }

    public boolean isValid() {
        return valid;
    }

    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void sendWinNotification(int price) {
        winPrice = price;
    }

    public void destroy() {
        destroyed = true;
    }
}
