package unnamed;

import android.content.Context;

/**
 * Says whether an id source can be used on this device.
 */
public interface SupportChecker {
    boolean isSupported(Context context);
}
