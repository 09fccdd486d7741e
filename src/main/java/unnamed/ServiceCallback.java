package unnamed;

import android.os.RemoteException;

/**
 * Reads the id from a bound id service's interface.
 */
public interface ServiceCallback {
    Object getIdFromProxy(Object service) throws RemoteException;
}
