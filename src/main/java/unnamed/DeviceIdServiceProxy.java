package unnamed;

import android.os.IBinder;

/**
 * Calls the Samsung device id service through its binder.
 */
public final class DeviceIdServiceProxy implements DeviceIdServiceInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
