package unnamed;

import android.util.Log;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

/**
 * Error reporting helpers: log an SDK misuse, or throw the standard exception of a failed
 * iteration or unsupported operation.
 */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    public static void log(String message) {
        Log.e("DJXSdk", message);
    }

    public static void logError(String message) {
        Log.e("DJXSdk", message, new IllegalStateException(message));
    }

    public static void fail() {
        throw new NoSuchElementException();
    }

    public static void unsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void concurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static void illegalState() {
        throw new IllegalStateException();
    }
}
