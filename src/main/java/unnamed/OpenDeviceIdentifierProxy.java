package unnamed;

import android.os.IBinder;

/**
 * Calls the Huawei open device identifier service through its binder.
 */
public final class OpenDeviceIdentifierProxy implements OpenDeviceIdentifier {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
