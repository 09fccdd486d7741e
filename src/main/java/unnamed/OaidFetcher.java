package unnamed;

import android.content.Context;

/**
 * One vendor's OAID source: whether the device offers it, and the OAID it answers.
 */
public interface OaidFetcher {
    OaidInfo getOaid(Context context);

    boolean isSupported(Context context);
}
