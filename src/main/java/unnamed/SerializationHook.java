package unnamed;

import android.content.Context;

/**
 * Reads the OAID with what comes with it, or null when it cannot be had.
 */
public interface SerializationHook {
    OaidInfo getOaidInfo(Context context);
}
