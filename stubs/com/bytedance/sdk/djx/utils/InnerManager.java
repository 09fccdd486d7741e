// Stand-in for the DJX SDK's holder of the application context (set by DJXSdk.init).
package com.bytedance.sdk.djx.utils;

import android.content.Context;

public final class InnerManager {
    static Context context;

    private InnerManager() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        InnerManager.context = context;
    }
}
