/*
 * Binder stub for the fused location provider callback interface. It decodes incoming transactions
 * and forwards them to the FusedLocationCallback methods that subclasses implement.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.location.LocationResult;

public abstract class FusedLocationCallbackStub extends BinderBase implements FusedLocationCallback {
    public FusedLocationCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback", 2);
    }

    @Override
    public final boolean handleTransaction(int code, Parcel parcel, Parcel reply) {
        switch (code) {
            case 1: {
                // Code 1 carries a LocationResult parcelable. The read is finished before the
                // callback runs, so the parcel is fully consumed first. Unknown codes return
                // false, which reports the transaction as not handled.
                var locationResult = (LocationResult) ParcelHelper.readParcelable(parcel, LocationResult.CREATOR);
                ParcelHelper.finishRead(parcel);
                onLocationResult(locationResult);
                return true;
            }
            case 2: {
                onLocationAvailability();
                return true;
            }
            default:
                return false;
        }
    }
}
