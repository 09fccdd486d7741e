// Stand-in for the AppLog SDK's analytics instance: one per app id. The device id (did) comes from
// device registration, an outside service: whoever plays it hands the did over through setDid.
package com.bytedance.applog;

import android.content.Context;

public interface IAppLogInstance {
    interface DidObserver {
        void onDid(String did);
    }

    /** The app id it was initialized with, or "" before init. */
    String getAppId();

    void init(Context context, InitConfig config);

    InitConfig getInitConfig();

    String getDid();

    /** Delivers the did from device registration to the observers. */
    void setDid(String did);

    /** Told the did at once if known, else when it arrives. */
    void addDidObserver(DidObserver observer);
}
