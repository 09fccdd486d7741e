package unnamed;

import android.os.IBinder;

/**
 * Turns a bound service's binder into its interface: the local object, or a proxy over the binder.
 */
public interface BinderAdapter {
    Object asInterface(IBinder binder);
}
