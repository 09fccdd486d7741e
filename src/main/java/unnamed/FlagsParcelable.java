/*
 * Carries six booleans across a Parcel in SafeParcelable form. writeToParcel wraps them in an
 * object header and writes each one as its own numbered field. CREATOR, a ParcelCreator built with
 * 21, rebuilds instances on the reading side.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FlagsParcelable extends AbstractSafeParcelable {
    public final boolean flag1;

    public final boolean flag2;

    public final boolean flag3;

    public final boolean flag4;

    public final boolean flag5;

    public final boolean flag6;

    /**
     * Reads back the fields that writeToParcel writes, so any new field needs a matching id on
     * both sides.
     */
    public static final Parcelable.Creator<FlagsParcelable> CREATOR = new ParcelCreator(21);

    public FlagsParcelable(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // finishObjectHeader needs the returned start position to fill in the object's total
        // length once all fields are written.
        int headerStart = SafeParcelWriter.beginObjectHeader(dest);
        // Each flag is written as field id 1 to 6, a boolean field of 1 or 0. Ids and order must stay
        // in step with what CREATOR reads.
        SafeParcelWriter.writeBoolean(dest, 1, this.flag1);
        SafeParcelWriter.writeBoolean(dest, 2, this.flag2);
        SafeParcelWriter.writeBoolean(dest, 3, this.flag3);
        SafeParcelWriter.writeBoolean(dest, 4, this.flag4);
        SafeParcelWriter.writeBoolean(dest, 5, this.flag5);
        SafeParcelWriter.writeBoolean(dest, 6, this.flag6);
        SafeParcelWriter.finishObjectHeader(dest, headerStart);
    }
}
