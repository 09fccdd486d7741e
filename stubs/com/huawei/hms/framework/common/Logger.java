// Stand-in for HMS network framework's log facade (com.huawei.hms.framework.common.Logger): formats and writes to android.util.Log.
package com.huawei.hms.framework.common;

import android.util.Log;

public class Logger {
    public static void w(String tag, String format, Object... args) {
        Log.w(tag, String.format(format, args));
    }
}
