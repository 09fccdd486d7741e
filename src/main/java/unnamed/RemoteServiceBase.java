package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A proxy for a remote service's binder: keeps the binder, the interface descriptor it speaks and
 * how long answers may be cached.
 */
public abstract class RemoteServiceBase implements IInterface {
    public final IBinder binder;
    public final String name;
    public final int cacheTTL;

    public RemoteServiceBase(IBinder binder, String name, int cacheTTL) {
        this.binder = binder;
        this.name = name;
        this.cacheTTL = cacheTTL;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
