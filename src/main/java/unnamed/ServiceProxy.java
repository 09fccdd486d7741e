package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Calling side of a remote service: parcels start with its descriptor and go out as transactions. */
public class ServiceProxy extends RemoteServiceBase {
    public ServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor, 0);
    }

    public Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.name);
        return parcel;
    }

    /** Sends data as transaction code and waits for the reply, rethrowing an exception the service reports. */
    public void transact(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
