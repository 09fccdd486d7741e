package unnamed;

import android.app.Activity;

/** A view that attaches to an activity's window. */
public interface ViewHolder {
    void attach(Activity activity);
}
