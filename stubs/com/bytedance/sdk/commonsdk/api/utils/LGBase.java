// Stand-in for the ByteDance common SDK's logger: writes to Android's log.
package com.bytedance.sdk.commonsdk.api.utils;

import android.util.Log;

public final class LGBase {
    private LGBase() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
