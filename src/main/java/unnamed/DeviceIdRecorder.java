package unnamed;

import android.content.Context;

/**
 * Reads the bare OAID string, or null.
 */
public interface DeviceIdRecorder {
    String getOaidViaReflection(Context context);
}
