// Stand-in for APM Insight's AppLog (com.apm.applog.AppLog): instances by app id holding the
// device id the service gave, and the event queue that receive feeds.
package com.apm.applog;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    private static final ConcurrentHashMap<String, AppLog> instances = new ConcurrentHashMap<>();
    /** Events handed to receive, oldest first, until the SDK sends them. */
    public static final List<Object> received = new CopyOnWriteArrayList<>();
    private static volatile Context context;

    public final String appId;
    public volatile String did;

    /** Starts an instance for appId; the service's device id arrives later in did. */
    public AppLog(Context context, String appId) {
        AppLog.context = context;
        this.appId = appId;
        instances.put(appId, this);
    }

    public static AppLog getInstance(String appId) {
        return appId == null ? null : instances.get(appId);
    }

    public static Context getContext() {
        return context;
    }

    public static void receive(Object event) {
        received.add(event);
    }
}
