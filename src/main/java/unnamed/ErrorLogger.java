package unnamed;

import android.util.Log;

/**
 * log records a caught throwable; report and reportError reject a bad argument by throwing
 * IllegalArgumentException with the message.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(Throwable throwable) {
        Log.w("ErrorLogger", throwable);
    }

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reportError(String message) {
        throw new IllegalArgumentException(message);
    }
}
