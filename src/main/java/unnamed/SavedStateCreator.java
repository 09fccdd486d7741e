package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates SavedViewState instances from a parcel, with the class loader when one is given.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator<SavedViewState> {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public SavedViewState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new SavedViewState(parcel, classLoader);
    }

    @Override
    public SavedViewState createFromParcel(Parcel parcel) {
        return new SavedViewState(parcel, null);
    }

    @Override
    public SavedViewState[] newArray(int size) {
        return new SavedViewState[size];
    }
}
