// Stand-in for the HMS base client (com.huawei.hms.common.internal.BaseHmsClient): keeps its context,
// settings and callbacks; connecting to HMS Core is left to whoever plays it.
package com.huawei.hms.common.internal;

import android.content.Context;

public class BaseHmsClient implements AnyClient {
    public interface OnConnectionFailedListener {
        void onConnectionFailed(int errorCode);
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int reason);
    }

    public final Context context;
    public final ClientSettings clientSettings;
    public final OnConnectionFailedListener connectionFailedListener;
    public final ConnectionCallbacks connectionCallbacks;

    public BaseHmsClient(Context context, ClientSettings clientSettings, OnConnectionFailedListener connectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        this.context = context;
        this.clientSettings = clientSettings;
        this.connectionFailedListener = connectionFailedListener;
        this.connectionCallbacks = connectionCallbacks;
    }
}
