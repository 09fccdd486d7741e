/*
 * Tests DeviceIdProvider both as a reader of vendor id services over binder and as a Bundle codec
 * for annotated beans. IdService is a local Binder: asInterface wraps it in the proxy for the
 * chosen kind, and getIdFromProxy sends a transaction that succeeds only when that kind's
 * descriptor and code match. Beans mark the fields to carry with @BundleValue; encodeObject writes
 * those fields into a Bundle and decodeObject fills a fresh instance from it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** An id service that answers only its own descriptor and transaction code. */
    private static final class IdService extends Binder {
        private final String descriptor;
        private final int code;

        IdService(String descriptor, int code) {
            this.descriptor = descriptor;
            this.code = code;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // A wrong code returns false and enforceInterface throws on a wrong descriptor, so a
            // returned string proves both matched.
            if (code != this.code) {
                return false;
            }
            data.enforceInterface(descriptor);
            reply.writeNoException();
            // The reply names the descriptor and code, so the test can tell which pair each proxy
            // used.
            reply.writeString("id-" + descriptor + "-" + code);
            return true;
        }
    }

    private static Object readId(int kind, String descriptor, int code) throws Exception {
        DeviceIdProvider provider = new DeviceIdProvider(kind);
        return provider.getIdFromProxy(provider.asInterface(new IdService(descriptor, code)));
    }

    @Test
    public void eachVendorKindReadsItsServiceWithItsDescriptorAndCode() throws Exception {
        String asus = "com.asus.msa.SupplementaryDID.IDidAidlInterface";
        String msa = "com.bun.lib.MsaIdInterface";
        String samsung = "com.samsung.android.deviceidservice.IDeviceIdService";
        // Kind 8 uses code 3, kinds 11 and 13 share one descriptor with codes 1 and 3, and kind 0
        // uses code 1.
        assertEquals("id-" + asus + "-3", readId(8, asus, 3));
        assertEquals("id-" + msa + "-1", readId(11, msa, 1));
        assertEquals("id-" + msa + "-3", readId(13, msa, 3));
        assertEquals("id-" + samsung + "-1", readId(0, samsung, 1));
        // A null binder gives a null interface rather than an exception.
        assertEquals(null, new DeviceIdProvider(11).asInterface(null));
    }

    @Test
    public void huaweiOaidComesFromTheSystemSettings() {
        Settings.Global.putString(context.getContentResolver(), "pps_oaid", "hw-oaid");
        Settings.Global.putString(context.getContentResolver(), "pps_track_limit", "true");
        // Kind 1 reads the same global settings as DeviceIdManager's OAID lookup and yields the
        // same three fields.
        HmsOaidInfo info = (HmsOaidInfo) new DeviceIdProvider(1).getOaidInfo(context);
        assertEquals("hw-oaid", info.oaid);
        assertTrue(info.isTrackLimited);
        assertEquals(202003021704L, info.hwIdVersionCode);
    }

    public static class Item implements EncodableBean {
        @BundleValue
        public String name;
        /**
         * Not annotated, so encoding leaves it out and a decoded copy keeps null here.
         */
        public String skipped;
    }

    public static class Bean implements EncodableBean {
        @BundleValue
        public int count;
        @BundleValue
        public Item item;
        @BundleValue
        public List<Item> items;
        @BundleValue
        public List<String> tags;
    }

    private static Item item(String name) {
        Item item = new Item();
        item.name = name;
        item.skipped = "not sent";
        return item;
    }

    @Test
    public void beanSurvivesTheBundleRoundTrip() {
        DeviceIdProvider codec = new DeviceIdProvider(1);
        Bean bean = new Bean();
        bean.count = 7;
        bean.item = item("single");
        bean.items = new ArrayList<>(Arrays.asList(item("a"), item("b")));
        bean.tags = new ArrayList<>(Arrays.asList("x", "y"));

        // A single nested bean, a list of beans and a list of strings all come back equal after
        // one encode and decode.
        Bundle bundle = codec.encodeObject(bean, new Bundle());
        Bean copy = (Bean) codec.decodeObject(new Bean(), bundle);

        assertEquals(7, copy.count);
        assertEquals("single", copy.item.name);
        assertEquals(null, copy.item.skipped);
        assertEquals(2, copy.items.size());
        assertEquals("a", copy.items.get(0).name);
        assertEquals("b", copy.items.get(1).name);
        assertEquals(Arrays.asList("x", "y"), copy.tags);
        // The unannotated field's name never appears as a top-level key in the bundle.
        assertFalse(bundle.containsKey("skipped"));
    }
}
