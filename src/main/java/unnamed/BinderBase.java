/*
 * Base for a binder's local side: it registers itself under its descriptor so that lookups for
 * that descriptor return this object, and it routes incoming call transactions to the subclass's
 * handleTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Local side of a binder interface: incoming transactions go to handleTransaction, and those it
 * does not handle to the plain Binder.
 */
public abstract class BinderBase extends Binder implements IInterface {
    public final String descriptor;
    public final int kind;

    public BinderBase(String descriptor, int kind) {
        this.descriptor = descriptor;
        this.kind = kind;
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only call codes up to LAST_CALL_TRANSACTION are checked against the descriptor and
        // offered to the subclass. Higher system codes, such as the interface query, go straight
        // to Binder.
        if (code <= LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor);
            if (handleTransaction(code, data, reply)) {
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    public abstract boolean handleTransaction(int code, Parcel data, Parcel reply) throws RemoteException;
}
