/*
 * Logcat helpers under one tag, plus adding a suppressed throwable.
 */
package unnamed;

import android.util.Log;

public final class ThrowableUtil {
    private static final String TAG = "ThrowableUtil";

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        // Throwable.addSuppressed throws on self-suppression, so the same object is skipped.
        if (target != suppressed) {
            target.addSuppressed(suppressed);
        }
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void report(Throwable th) {
        Log.e(TAG, "reported", th);
    }
}
