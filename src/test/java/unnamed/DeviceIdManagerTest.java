/*
 * Tests several roles of DeviceIdManager, each picked by its constructor arguments. One is a stat
 * record that turns an ordered string map into JSON and back. Others read an OAID from the global
 * settings, check which id package is installed while keeping its name in payload, and load a
 * stored OAID model from preferences. The last forwards a received banner ad to the loader's
 * callback. Robolectric's application context, global settings and shadow package manager provide
 * the device state each test needs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.SparseArray;

import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    @Test
    public void statRecordRoundTripsThroughJsonInOrder() {
        DeviceIdManager record = new DeviceIdManager(4);
        // The mode-4 record's payload is a map kept in insertion order; get() writes it as an
        // array of [key, value] pairs in that order, so "b" comes before "a".
        Map<String, String> map = (Map<String, String>) record.payload;
        map.put("b", "2");
        map.put("a", "1");

        String json = record.get();
        assertEquals("[[\"b\",\"2\"],[\"a\",\"1\"]]", json);
        assertEquals(new ArrayList<>(map.entrySet()),
                new ArrayList<>(((LinkedHashMap<String, String>) new DeviceIdManager(json).payload).entrySet()));
    }

    @Test
    public void badStatRecordKeepsPairsReadBeforeTheFault() {
        // The second pair holds only a key; reading stops there, so "a" is kept and "c" is lost
        // along with the bad pair.
        DeviceIdManager record = new DeviceIdManager("[[\"a\",\"1\"],[\"b\"],[\"c\",\"3\"]]");

        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("a", "1");
        assertEquals(expected, record.payload);
    }

    @Test
    public void hmsOaidFromSettingsSkipsTheService() {
        Context context = RuntimeEnvironment.getApplication();
        // getOaid takes the id from the global setting, turns the "true" track-limit setting into
        // isTrackLimited and returns the fixed version code shown.
        Settings.Global.putString(context.getContentResolver(), "pps_oaid", "hw-oaid");
        Settings.Global.putString(context.getContentResolver(), "pps_track_limit", "true");

        HmsOaidInfo info = (HmsOaidInfo) new DeviceIdManager(null, 0).getOaid(context);

        assertEquals("hw-oaid", info.oaid);
        assertTrue(info.isTrackLimited);
        assertEquals(202003021704L, info.hwIdVersionCode);
    }

    @Test
    public void hmsSupportPicksTheInstalledIdPackage() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceIdManager provider = new DeviceIdManager(null, 0);
        // With no id package installed, isSupported is false yet payload still holds a package
        // name; after the tv package is installed it is true and payload names that package.
        assertFalse(provider.isSupported(context));
        assertEquals("com.huawei.hms", provider.payload);

        PackageInfo tv = new PackageInfo();
        tv.packageName = "com.huawei.hwid.tv";
        shadowOf(context.getPackageManager()).installPackage(tv);
        assertTrue(provider.isSupported(context));
        assertEquals("com.huawei.hwid.tv", provider.payload);
    }

    @Test
    public void storedOaidModelLeavesAbsentFieldsNull() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes at once, so loadOaidModel reads this JSON; fields it lacks load as null
        // rather than defaults, while query_times becomes Integer 3.
        PreferencesFactory.open(context, "device_register_oaid_refine").edit()
                .putString("oaid", "{\"id\":\"x\",\"is_track_limited\":false,\"query_times\":3}").commit();

        OaidModel model = new DeviceIdManager(context).loadOaidModel();

        assertEquals("x", model.id);
        assertNull(model.reqId);
        assertFalse(model.isTrackLimited);
        assertEquals(Integer.valueOf(3), model.queryTimes);
        assertNull(model.takeMs);
        assertNull(model.time);
        assertNull(model.hwIdVersionCode);
    }

    @Test
    public void receivedBannerGoesToGroMoreInANewHolder() {
        GdtBannerLoader loader = new GdtBannerLoader();
        loader.bannerView = new UnifiedBannerView(RuntimeEnvironment.getApplication());
        List<SparseArray<Object>> events = new ArrayList<>();
        loader.loadCallback = array -> events.add(array);

        // onADReceive sends exactly one SparseArray to the callback; its holder under key 50005 is
        // the one the loader now keeps and wraps the same banner view.
        new DeviceIdManager(loader, 5).onADReceive();

        assertEquals(1, events.size());
        assertEquals(60008, events.get(0).get(-99999987));
        BannerAdHolder holder = (BannerAdHolder) events.get(0).get(50005);
        assertSame(loader.adHolder, holder);
        assertSame(loader.bannerView, holder.bannerView);
    }
}
