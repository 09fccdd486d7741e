// Stand-in for the DJX SDK's answer to an unlock request: which drama, how many episodes, by what means.
package com.bytedance.sdk.djx.model;

import java.util.Map;

/**
 * The drama page drops an answer that cancels or names another drama, and otherwise unlocks
 * max(lockSet, 1) episodes.
 */
public class DJXDramaUnlockInfo {
    public final long dramaId;
    public final int lockSet;
    public final DJXDramaUnlockMethod method;
    public final boolean cancelUnlock;
    public final String cancelReason;
    public final boolean customAd;
    public final String adCodeId;
    public final int validSeconds;
    public final Map<String, Object> extra;

    public DJXDramaUnlockInfo(long dramaId, int lockSet, DJXDramaUnlockMethod method, boolean cancelUnlock,
            String cancelReason, boolean customAd, String adCodeId, int validSeconds, Map<String, Object> extra) {
        this.dramaId = dramaId;
        this.lockSet = lockSet;
        this.method = method;
        this.cancelUnlock = cancelUnlock;
        this.cancelReason = cancelReason;
        this.customAd = customAd;
        this.adCodeId = adCodeId;
        this.validSeconds = validSeconds;
        this.extra = extra;
    }
}
