package unnamed;

import android.os.IBinder;

/**
 * Calls the ASUS device id service through its binder.
 */
public final class DidAidlProxy implements DidAidlInterface {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
