package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Writing helpers for binder transactions; the counterpart of ParcelHelper.readParcelable. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** Writes a presence flag, then the parcelable's contents when it is not null. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
