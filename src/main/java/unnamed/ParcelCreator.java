/*
 * Builds FlagsParcelable values for Parcelable.Creator users; createFromParcel walks the
 * safe-parcel fields until the object's end position and then builds one value from the flags.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a FlagsParcelable written as a safe-parcel object: fields 1 to 6 are its flags, unknown
 * fields are skipped and missing ones read as false.
 */
public final class ParcelCreator implements Parcelable.Creator<FlagsParcelable> {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public FlagsParcelable createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute parcel position where this object's
        // data ends.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Seven slots so field ids 1 to 6 index directly; slot 0 is never set.
        boolean[] flags = new boolean[7];
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int field = SafeParcelReader.getFieldId(header);
            if (field >= 1 && field <= 6) {
                flags[field] = SafeParcelReader.readBoolean(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws when reading did not stop exactly at end, so a bad header length is caught.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FlagsParcelable(flags[1], flags[2], flags[3], flags[4], flags[5], flags[6]);
    }

    @Override
    public FlagsParcelable[] newArray(int size) {
        return new FlagsParcelable[size];
    }
}
