/*
 * Checks GMS parcel types under Robolectric. A six-flag parcelable is written and read back
 * through its CREATOR. A CertData binder is then queried with hand-built transactions for its hash
 * and its wrapped bytes, and compared for equality.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GmsParcelsTest {

    @Test
    public void flagsRoundTripThroughASafeParcel() {
        Parcel parcel = Parcel.obtain();
        // The flags follow no regular pattern, so a swapped or shifted field would change the list
        // that is read back.
        new FlagsParcelable(true, false, true, false, false, true).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FlagsParcelable read = FlagsParcelable.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList(true, false, true, false, false, true),
                Arrays.asList(read.flag1, read.flag2, read.flag3, read.flag4, read.flag5, read.flag6));
        parcel.recycle();
    }

    /**
     * Returns exactly the array passed in, so the bytes answered over the binder can be compared
     * with it.
     */
    static CertData cert(byte[] bytes) {
        return new CertData(bytes) {
            @Override
            public byte[] getCertBytes() {
                return bytes;
            }
        };
    }

    @Test
    public void certDataAnswersItsBytesAndHashOverTheBinder() throws Exception {
        // The array is 25 bytes with one non-zero byte; the constructor is expected to refuse 24
        // bytes, as the last assertion shows.
        byte[] bytes = new byte[25];
        bytes[3] = 7;
        CertData data = cert(bytes);

        Parcel request = Parcel.obtain();
        request.writeInterfaceToken("com.google.android.gms.common.internal.ICertData");
        request.setDataPosition(0);
        Parcel reply = Parcel.obtain();
        assertTrue(data.transact(2, request, reply, 0));
        reply.setDataPosition(0);
        // readException consumes the no-exception header before code 2's answer, the array's
        // Arrays.hashCode.
        reply.readException();
        assertEquals(Arrays.hashCode(bytes), reply.readInt());

        // The request parcel is reused by rewinding it. Code 1 answers a strong binder that
        // unwraps through ObjectWrapper to the same bytes.
        request.setDataPosition(0);
        Parcel wrapped = Parcel.obtain();
        assertTrue(data.transact(1, request, wrapped, 0));
        wrapped.setDataPosition(0);
        wrapped.readException();
        byte[] sent = (byte[]) ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(wrapped.readStrongBinder()));
        assertTrue(Arrays.equals(bytes, sent));

        // Equality goes by content: a cloned array compares equal, a one-byte change does not, and
        // null is never equal.
        assertEquals(data, cert(bytes.clone()));
        byte[] other = bytes.clone();
        other[0] = 1;
        assertNotEquals(data, cert(other));
        assertFalse(data.equals(null));
        assertThrows(IllegalArgumentException.class, () -> cert(new byte[24]));
    }
}
