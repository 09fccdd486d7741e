/*
 * Passes a binder, a name and a cache TTL unchanged to RemoteServiceBase.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends RemoteServiceBase {
    public RemoteServiceProxy(IBinder binder, String name, int cacheTTL) {
        super(binder, name, cacheTTL);
    }
}
