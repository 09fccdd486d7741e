package unnamed;

import android.os.IBinder;

/**
 * Calls the MSA id service through its binder.
 */
public final class MsaIdProxy implements MsaIdInterface {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
