/*
 * Sends AppLog messages to Android's log under the one "AppLog" tag, one method per level.
 */
package unnamed;

import android.util.Log;

/** AppLog's logger. */
public final class AppLogger {
    private static final String TAG = "AppLog";

    public static void debug(String message, Object extra) {
        // A null extra adds nothing: message "x" logs "x", while extra 5 logs "x 5".
        Log.d(TAG, message + (extra == null ? "" : " " + extra));
    }

    public static void error(String message, Object extra) {
        Log.e(TAG, message + (extra == null ? "" : " " + extra));
    }

    public static void log(String message, Throwable th) {
        Log.i(TAG, message, th);
    }

    public static void warn(Throwable th) {
        Log.w(TAG, "warn", th);
    }

    public static void logError(Throwable th) {
        Log.e(TAG, "error", th);
    }
}
