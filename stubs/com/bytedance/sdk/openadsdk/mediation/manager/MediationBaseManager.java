// Stand-in for the GroMore mediation manager of a loaded ad: records the lifecycle calls the app makes.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationBaseManager {
    public boolean resumed;
    public boolean destroyed;

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
