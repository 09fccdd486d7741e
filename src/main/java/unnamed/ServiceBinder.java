/*
 * Exposes a caller-assigned IBinder through IInterface; asBinder returns null until binder is set.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class ServiceBinder implements IInterface {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
