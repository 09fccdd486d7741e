/*
 * Saves a view's selected index, scale and expanded flag on top of the parent state, writing them
 * after the parent's data and reading them back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SavedViewState
        extends AbsSavedState {

    public static final Parcelable.Creator<SavedViewState> CREATOR = new SavedStateCreator(0);

    public final int selectedIndex;
    public final float scale;
    public final boolean expanded;

    /**
     * Reads must keep the write order of int, float, byte, or every value after the first mismatch
     * is read from the wrong bytes.
     */
    public SavedViewState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.selectedIndex = parcel.readInt();
        this.scale = parcel.readFloat();
        this.expanded = parcel.readByte() != 0;
    }

    @Override // androidx.customview.view.AbsSavedState
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.selectedIndex);
        parcel.writeFloat(this.scale);
        // The flag is written as 1 or 0, and on reading any nonzero byte counts as true.
        parcel.writeByte(this.expanded ? (byte) 1 : (byte) 0);
    }
}
