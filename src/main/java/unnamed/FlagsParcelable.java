package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagsParcelable extends ParcelableBase {
    public final boolean flag1;

    public final boolean flag2;

    public final boolean flag3;

    public final boolean flag4;

    public final boolean flag5;

    public final boolean flag6;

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
        // The position returned here must be passed to finishObjectHeader, which closes the object
        // after all fields.
        int i = ParcelWriter.beginObjectHeader(dest, 20293);
        // Each flag is written as field id 1 to 6, a 4-byte int of 1 or 0. Ids and order must stay
        // in step with what CREATOR reads.
        ParcelWriter.writeFieldHeader(dest, 1, 4);
        dest.writeInt(this.flag1 ? 1 : 0);
        ParcelWriter.writeFieldHeader(dest, 2, 4);
        dest.writeInt(this.flag2 ? 1 : 0);
        ParcelWriter.writeFieldHeader(dest, 3, 4);
        dest.writeInt(this.flag3 ? 1 : 0);
        ParcelWriter.writeFieldHeader(dest, 4, 4);
        dest.writeInt(this.flag4 ? 1 : 0);
        ParcelWriter.writeFieldHeader(dest, 5, 4);
        dest.writeInt(this.flag5 ? 1 : 0);
        ParcelWriter.writeFieldHeader(dest, 6, 4);
        dest.writeInt(this.flag6 ? 1 : 0);
        ParcelWriter.finishObjectHeader(dest, i);
    }
}
