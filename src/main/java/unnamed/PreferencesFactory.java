/*
 * Opens a named SharedPreferences file with MODE_PRIVATE, so other apps cannot read it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's private preferences files.
 */
public final class PreferencesFactory {
    private PreferencesFactory() {
    }

    public static SharedPreferences open(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
