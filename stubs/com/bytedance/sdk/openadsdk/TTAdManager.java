// Stand-in for the CSJ/GroMore SDK's ad manager: no ad network runs. Each load request is kept (slot, listener,
// timeout) for whoever plays the ad network, who answers it through the listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Loads nothing: each load call only records slot, listener and splash timeout and calls back
 * nothing, unlike the real SDK, which requests ads.
 */
public final class TTAdManager {
    public AdSlot lastSlot;
    public int lastTimeout;
    public TTAdNative.CSJSplashAdListener pendingSplash;
    public TTAdNative.RewardVideoAdListener pendingReward;
    public TTAdNative.NativeExpressAdListener pendingBanner;
    public TTAdNative.FeedAdListener pendingFeed;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
                lastSlot = adSlot;
                lastTimeout = timeout;
                pendingSplash = listener;
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                lastSlot = adSlot;
                pendingReward = listener;
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                lastSlot = adSlot;
                pendingBanner = listener;
            }

            @Override
            public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
                lastSlot = adSlot;
                pendingFeed = listener;
            }
        };
    }

    void reset() {
        lastSlot = null;
        lastTimeout = 0;
        pendingSplash = null;
        pendingReward = null;
        pendingBanner = null;
        pendingFeed = null;
    }
}
