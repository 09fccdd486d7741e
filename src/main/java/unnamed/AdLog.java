package unnamed;

import android.util.Log;

/**
 * Debug log of the ad network adapters.
 */
public final class AdLog {
    private static final String TAG = "TMe";

    private AdLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }
}
