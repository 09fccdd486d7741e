/*
 * Exercises DeviceUtils through its INSTANCE under Robolectric: restoring coroutine thread-context
 * elements, mapping the active network to a category number, building result status strings,
 * choosing a server region, normalizing paths, recognising device brands and reading system
 * properties. The device-dependent cases are driven by shadow ConnectivityManager and
 * TelephonyManager state and by Build fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.ThreadContextElementKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    /**
     * Replaces the active network in the shadow ConnectivityManager with one of the given type,
     * fully connected or fully disconnected in both its detailed and coarse state.
     */
    private static void network(int type, boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void threadContextElementsAreInstalledThenRestoredToTheirOldValues() {
        ThreadLocal<String> first = ThreadLocal.withInitial(() -> "a0");
        ThreadLocal<String> second = ThreadLocal.withInitial(() -> "b0");
        CoroutineContext one = ThreadContextElementKt.asContextElement(first, "a1");
        CoroutineContext two = one.plus(ThreadContextElementKt.asContextElement(second, "b1"));
        // The loop tries one element alone and then two combined; in each, prepareThreadState must
        // install the new values, and updateThreadContext, given the returned state, must put back
        // a0 and b0.
        for (CoroutineContext context : new CoroutineContext[] {one, two}) {
            Object state = DeviceUtils.INSTANCE.prepareThreadState(context, null);
            assertEquals("a1", first.get());
            DeviceUtils.INSTANCE.updateThreadContext(context, state);
            assertEquals("a0b0", first.get() + second.get());
        }
    }

    @Test
    public void networkCategoryFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        // A null context is accepted and yields 3.
        assertEquals(3, DeviceUtils.INSTANCE.getNetworkCategory(null));
        network(ConnectivityManager.TYPE_WIFI, true);
        assertEquals(6, DeviceUtils.INSTANCE.getNetworkCategory(context));
        network(ConnectivityManager.TYPE_MOBILE, true);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // On a mobile network the category follows the telephony network type: LTE gives 7 and
        // UMTS gives 5, while connected Wi-Fi gave 6.
        assertEquals(7, DeviceUtils.INSTANCE.getNetworkCategory(context));
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals(5, DeviceUtils.INSTANCE.getNetworkCategory(context));
        network(ConnectivityManager.TYPE_WIFI, false);
        // A disconnected Wi-Fi network yields 2, not the Wi-Fi category.
        assertEquals(2, DeviceUtils.INSTANCE.getNetworkCategory(context));
    }

    @Test
    public void alipayStatusStringCarriesTheCancelCode() {
        assertEquals("resultStatus={6001};memo={用户中途取消};result={}", DeviceUtils.INSTANCE.getStatusResult());
        // formatResult puts each part inside braces and writes a null result as the text null.
        assertEquals("resultStatus={1};memo={m};result={null}", DeviceUtils.INSTANCE.formatResult(1, "m", null));
    }

    @Test
    public void regionComesFromTheTokenElseTheRedirect() {
        // A token region decides even when the redirect host names another one, so SG wins over a
        // drcn host; US, with no redirect, gives OTHER.
        assertEquals(ServerRegion.SG, DeviceUtils.INSTANCE.resolveRegion("SG", "https://connect-drcn.example"));
        assertEquals(ServerRegion.OTHER, DeviceUtils.INSTANCE.resolveRegion("US", null));
        // With no token the redirect host picks the region: connect-drru gives RU, connect-drcn
        // gives CN, and no redirect at all gives OTHER.
        assertEquals(ServerRegion.RU, DeviceUtils.INSTANCE.resolveRegion(null, "https://connect-drru.example/x"));
        assertEquals(ServerRegion.CN, DeviceUtils.INSTANCE.resolveRegion(null, "https://connect-drcn.example/x"));
        assertEquals(ServerRegion.OTHER, DeviceUtils.INSTANCE.resolveRegion(null, null));
    }

    @Test
    public void pathsAndVendors() {
        // A doubled leading slash collapses to one, and an empty path becomes the root.
        assertEquals("/a/b", DeviceUtils.INSTANCE.normalizePath("//a/b"));
        assertEquals("/", DeviceUtils.INSTANCE.normalizePath(""));
        ShadowBuild.setBrand("HONOR");
        assertTrue(DeviceUtils.INSTANCE.isHonorDevice());
        ShadowBuild.setBrand("google");
        ShadowBuild.setManufacturer("OPPO");
        assertFalse(DeviceUtils.INSTANCE.isHonorDevice());
        assertTrue(DeviceUtils.INSTANCE.isOppoDevice());
        assertFalse(DeviceUtils.INSTANCE.isMiuiDevice());
        // Build.DISPLAY is a static final field with no ShadowBuild setter used here, so it is
        // swapped by reflection and put back at the end to leave later tests unaffected.
        String display = Build.DISPLAY;
        assertFalse(DeviceUtils.INSTANCE.isFlymeDevice());
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "Flyme 9.2");
        assertTrue(DeviceUtils.INSTANCE.isFlymeDevice());
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
    }

    @Test
    public void withoutGetpropAPropertyIsEmptyButTheEmuiVersionIsNull() {
        assertEquals("", DeviceUtils.INSTANCE.getSystemProperty("ro.build.version.emui"));
        assertNull(DeviceUtils.INSTANCE.getEmuiVersion());
    }
}
