/*
 * Stores one string; apply() writes to disk asynchronously.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefsUtil {
    public static void putString(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
