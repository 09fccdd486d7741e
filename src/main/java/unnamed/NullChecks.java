package unnamed;

import android.util.Log;

/** Reports a null argument before the caller fails on it. */
public final class NullChecks {
    private NullChecks() {
    }

    public static void reportNull(String message) {
        Log.e("NullChecks", message);
    }
}
