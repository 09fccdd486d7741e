package unnamed;

import android.content.Context;

/**
 * Says whether the device offers an OAID at all.
 */
public interface CoroutineKey {
    boolean isIdSupported(Context context);
}
