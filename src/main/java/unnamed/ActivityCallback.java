package unnamed;

import android.app.Activity;

/** A callback handed the activity it concerns. */
public interface ActivityCallback {
    void invoke(Activity activity);
}
