/*
 * Wraps a 25-byte certificate for binder exchange under the ICertData interface descriptor. The
 * constructor rejects any other length and caches the array's content hash, while subclasses
 * supply the bytes through getCertBytes. handleTransaction answers code 1 with those bytes wrapped
 * as an object-wrapper binder and code 2 with the cached hash. equals compares hashes first and
 * then the full byte arrays.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertData extends BinderBase implements IInterface {

    /**
     * Computed once from the constructor's bytes; hashCode and transaction code 2 return it, and
     * equals checks it before fetching any bytes.
     */
    public final int bytesHash;

    public CertData(byte[] bytes) {
        super("com.google.android.gms.common.internal.ICertData", 1);
        // Any length other than 25 ends construction with an exception.
        if (bytes.length != 25) {
            ThrowingCallbacks.throwIllegalArgument();
            throw null;
        }
        bytesHash = Arrays.hashCode(bytes);
    }

    /**
     * Logs the error and returns null when the encoding is unsupported.
     */
    public static byte[] toLatin1Bytes(String str) {
        byte[] bytes = null;
        try {
            bytes = str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.log(e);
        }
        return bytes;
    }

    @Override
    public final boolean handleTransaction(int code, Parcel dest, Parcel reply) {
        if (code != 1) {
            if (code == 2) {
                reply.writeNoException();
                reply.writeInt(bytesHash);
                return true;
            }
            // Codes other than 1 and 2 return false, so the transaction is reported as not
            // handled.
            return false;
        }
        byte[] certBytes = getCertBytes();
        IObjectWrapper certBytesParcel = ObjectWrapper.wrap(certBytes);
        reply.writeNoException();
        reply.writeStrongBinder(certBytesParcel.asBinder());
        return true;
    }

    public abstract byte[] getCertBytes();

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CertData)) {
            return false;
        }
        try {
            // Never taken; lets the RemoteException handler compile
            if (false) {
                throw (RemoteException) null;
            }
            CertData other = (CertData) obj;
            // A hash match alone is not taken as equality; because different arrays can share a
            // hash, the bytes are fetched and compared in full.
            if (other.bytesHash == this.bytesHash) {
                byte[] otherBytes = (byte[]) ObjectWrapper.unwrap(ObjectWrapper.wrap(other.getCertBytes()));
                return Arrays.equals(getCertBytes(), otherBytes);
            }
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return bytesHash;
    }
}
