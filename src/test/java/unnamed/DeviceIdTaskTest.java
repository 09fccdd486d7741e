/*
 * Checks DeviceIdTask under Robolectric. Kind 1 stores an identifier in the given
 * SharedPreferences once and returns that same value on later runs. Kinds 0, 2 and 7 return false
 * on a bare device and become true once the test registers the packages and content provider they
 * look for in the shadow package manager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the given long version code in the shadow package manager, so the
     * task's later lookups see it as installed.
     */
    private void install(String packageName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void cdidIsCreatedOnceAndReadBack() {
        SharedPreferences sp = context.getSharedPreferences("ids", Context.MODE_PRIVATE);
        String first = (String) new DeviceIdTask(1).execute(new Object[]{sp});
        assertNotEquals("", first);
        assertEquals(first, sp.getString("cdid", ""));
        // A second task over the same preferences must return the stored value rather than create
        // a new one.
        assertEquals(first, new DeviceIdTask(1).execute(new Object[]{sp}));
    }

    @Test
    public void vendorChecksFollowWhatIsInstalled() {
        Object[] args = {context};
        assertEquals(false, new DeviceIdTask(0).execute(args));
        assertEquals(false, new DeviceIdTask(2).execute(args));
        assertEquals(false, new DeviceIdTask(7).execute(args));

        install("com.huawei.hwid.tv", 1);
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.meizu.flyme.openidsdk";
        provider.packageName = "com.meizu.flyme.openidsdk";
        provider.name = "OpenIdProvider";
        shadowOf(context.getPackageManager()).addOrUpdateProvider(provider);
        // With version code 0 this package is not enough for kind 7, which stays false until the
        // same package is installed again with version code 3 below.
        install("com.heytap.openid", 0);
        assertEquals(true, new DeviceIdTask(0).execute(args));
        assertEquals(true, new DeviceIdTask(2).execute(args));
        assertEquals(false, new DeviceIdTask(7).execute(args));
        install("com.heytap.openid", 3);
        assertEquals(true, new DeviceIdTask(7).execute(args));
    }
}
