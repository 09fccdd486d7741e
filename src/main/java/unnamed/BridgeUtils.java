package unnamed;

import android.util.Log;
import android.util.SparseArray;

/**
 * Builds the SparseArray events the ad adapters send to GroMore.
 */
public final class BridgeUtils {
    private BridgeUtils() {
    }

    /**
     * Puts the event code under codeKey and the result type under typeKey; Void means the event has
     * no result, so null goes there.
     */
    public static void fillCallback(int code, SparseArray array, int codeKey, int typeKey, Class type) {
        array.put(codeKey, code);
        array.put(typeKey, type == Void.class ? null : type);
    }

    public static void log(String message, Object value) {
        Log.d("TMe", message + value);
    }
}
