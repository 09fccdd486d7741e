// Stand-in for the DJX SDK's logger: writes to Android's log.
package com.bytedance.sdk.djx.utils;

import android.util.Log;

public final class LG {
    private LG() {
    }

    public static void e(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
