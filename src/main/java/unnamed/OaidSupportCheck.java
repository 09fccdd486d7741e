package unnamed;

import android.content.Context;

/**
 * Says whether the device offers an OAID at all.
 */
public interface OaidSupportCheck {
    boolean isIdSupported(Context context);
}
