/*
 * Thin wrappers over android.util.Log plus a quiet close and two small helpers; the three error
 * methods all end in e and log under one tag.
 */
package unnamed;

import android.util.Log;

import java.io.Closeable;

/** Log helpers shared by the SDK pieces. */
public final class LogUtils {
    private static final String TAG = "Logger3";

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // Failures in close are swallowed, so cleanup never replaces an exception already
                // in flight.
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }

    public static void d(String tag, String message) {
        // String.valueOf turns a null message into the text null, because Log.d throws on a null
        // message.
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void e(Throwable th) {
        // Writes the stack trace of th under the fixed tag with the message error.
        Log.e(TAG, "error", th);
    }

    public static void error(Throwable th) {
        e(th);
    }

    public static void logError(Throwable th) {
        e(th);
    }

    /** The identity hash of the object in hex, as in Object.toString. */
    public static String hexAddress(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c);
    }
}
