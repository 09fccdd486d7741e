// Stand-in for the GDT SDK's reward video ad: showing it records the activity, a bid price is kept.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;

import com.qq.e.ads.LiteAbstractAD;

public class RewardVideoAD extends LiteAbstractAD {
    public Activity shownIn;
    public int bidECPM = -1;

    public void setBidECPM(int price) {
        bidECPM = price;
    }

    public void showAD(Activity activity) {
        shownIn = activity;
    }
}
