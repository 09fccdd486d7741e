/*
 * Drives the buymux/app_update method channel through MethodChannelTestBase: where the download
 * goes, APK validation, installing behind the unknown-sources permission, and cancelling. Replies
 * are lists, a one-element [null] for success and [code, message, details] for errors. A call
 * waiting on the settings page leaves its reply slot at "none" until that activity returns a
 * result. The built resources.ap_ serves as a valid package of this app.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job A14: the app update on buymux/app_update, as MainActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateChannelHandlerTest extends MethodChannelTestBase {
    private static final String CHANNEL = "buymux/app_update";
    /** An APK of this app that the build makes (the linked resources and manifest). */
    private static final String BUILT_APK = "target/android/resources.ap_";

    private Object call(String method, Object arguments) throws InterruptedException {
        return await(send(CHANNEL, method, arguments));
    }

    /** Lets the checking thread finish a call that stays pending: waits (up to 5 s) for the settings page. */
    private void settle() throws InterruptedException {
        // Every 10 ms it idles the main looper so posted work runs. It stops once the handler has
        // started an activity for result, or after 500 rounds. Peeking leaves that activity queued
        // for the test to take.
        for (int i = 0; i < 500 && shadowOf((Activity) activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String prepare() throws InterruptedException {
        // prepareDownload answers a one-element list holding the target path.
        return (String) ((List<?>) call("prepareDownload", null)).get(0);
    }

    @Test
    public void preparedFileHoldingThisAppsApkPassesAndABrokenOneFails() throws Exception {
        String path = prepare();
        assertEquals(new File(activity.getCacheDir(), "app_updates/update.apk").getAbsolutePath(), path);
        // Preparing only names the file; it does not create it.
        assertFalse(new File(path).exists());
        Files.copy(Paths.get(BUILT_APK), Paths.get(path));
        // A copy of the built APK validates with the success reply [null].
        assertEquals(Arrays.asList((Object) null), call("validatePackage", Collections.singletonMap("path", path)));

        // A five-byte file holding just a zip header fails with invalid_apk, as does a path that
        // does not exist.
        Files.write(Paths.get(path), new byte[] {'P', 'K', 3, 4, 0});
        assertEquals("invalid_apk", ((List<?>) call("validatePackage", Collections.singletonMap("path", path))).get(0));
        assertEquals("invalid_apk", ((List<?>) call("validatePackage", Collections.singletonMap("path", path + ".other"))).get(0));
    }

    @Test
    public void installAsksForThePermissionThenOpensTheInstaller() throws Exception {
        String path = prepare();
        Files.copy(Paths.get(BUILT_APK), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        ShadowActivity host = shadowOf((Activity) activity);
        // With installs from this source disallowed, installPackage must first open the settings
        // page, not the installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);

        Object[] denied = send(CHANNEL, "installPackage", Collections.singletonMap("path", path));
        settle();
        ShadowActivity.IntentForResult settings = host.getNextStartedActivityForResult();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.intent.getAction());
        assertEquals(48125, settings.requestCode);
        // Cancelling the settings page while the permission is still off ends the call with
        // permission_denied.
        host.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("permission_denied", "未允许安装此来源应用，请点击立即安装重试", null), denied[0]);

        Object[] installed = send(CHANNEL, "installPackage", Collections.singletonMap("path", path));
        settle();
        settings = host.getNextStartedActivityForResult();
        // The permission is granted before the OK result comes back. The handler therefore finds
        // it allowed and goes on to open the installer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        host.receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList((Object) null), installed[0]);
        Intent installer = host.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer intent must grant read access to the file's URI.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Once installs are allowed, a fresh call skips the settings page, opens the installer and
        // answers at once.
        assertEquals(Arrays.asList((Object) null), call("installPackage", Collections.singletonMap("path", path)));
        assertEquals(Intent.ACTION_VIEW, host.getNextStartedActivity().getAction());
    }

    @Test
    public void cancelInstallEndsThePendingInstall() throws Exception {
        String path = prepare();
        Files.copy(Paths.get(BUILT_APK), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        Object[] pending = send(CHANNEL, "installPackage", Collections.singletonMap("path", path));
        settle();
        // The call is still waiting on the settings page, so it has no reply yet.
        assertEquals("none", pending[0]);
        // A second install is refused with busy while the first one is still waiting.
        assertEquals("busy", ((List<?>) call("installPackage", Collections.singletonMap("path", path))).get(0));
        // cancelInstall answers success itself and ends the waiting call with cancelled.
        assertEquals(Arrays.asList((Object) null), call("cancelInstall", null));
        assertEquals(Arrays.asList("cancelled", "更新页面已关闭", null), pending[0]);
    }
}
