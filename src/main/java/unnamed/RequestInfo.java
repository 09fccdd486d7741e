package unnamed;

import android.os.Parcelable;

/** A request parcelled to a remote service. */
public interface RequestInfo extends Parcelable {
}
