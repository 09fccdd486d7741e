// Stand-in for the CSJ/GroMore SDK's native feed ad: its text is given by whoever plays the ad network.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTFeedAd {
    private final String title;
    private final String description;
    private final MediationBaseManager mediationManager = new MediationBaseManager();
    public boolean destroyed;

    public TTFeedAd(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }

    public void destroy() {
        destroyed = true;
    }
}
