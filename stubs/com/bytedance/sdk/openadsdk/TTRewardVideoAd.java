// Stand-in for the CSJ/GroMore SDK's rewarded video: showing it records the activity; what the video then does
// (shown, reward, skipped, closed, error) is reported through the listener by whoever plays the ad network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private final MediationRewardManager mediationManager;
    private RewardAdInteractionListener listener;
    public Activity shownIn;

    public TTRewardVideoAd(MediationRewardManager mediationManager) {
        this.mediationManager = mediationManager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public RewardAdInteractionListener getRewardAdInteractionListener() {
        return listener;
    }

    public void showRewardVideoAd(Activity activity) {
        shownIn = activity;
    }

    public MediationRewardManager getMediationManager() {
        return mediationManager;
    }
}
