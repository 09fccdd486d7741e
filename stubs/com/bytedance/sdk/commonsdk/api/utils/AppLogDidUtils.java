// Stand-in for the ByteDance common SDK's did helper: per app id, tells a listener once the AppLog
// instance has its device id (did) from device registration.
package com.bytedance.sdk.commonsdk.api.utils;

import android.text.TextUtils;

import com.bytedance.applog.IAppLogInstance;

import java.util.HashMap;

public final class AppLogDidUtils {
    public interface Callback {
        void onDidResult(boolean success);
    }

    private static final HashMap<String, AppLogDidUtils> instances = new HashMap<>();
    /** True once a did result was delivered. */
    public boolean hasCallbackResult;

    public static synchronized AppLogDidUtils getInstance(String appId) {
        if (TextUtils.isEmpty(appId)) return null;
        AppLogDidUtils instance = instances.get(appId);
        if (instance == null) {
            instance = new AppLogDidUtils();
            instances.put(appId, instance);
        }
        return instance;
    }

    public void setDidListener(IAppLogInstance appLog, Callback callback) {
        appLog.addDidObserver(did -> {
            hasCallbackResult = true;
            callback.onDidResult(!TextUtils.isEmpty(did));
        });
    }
}
