/*
 * Checks NotificationUtils under Robolectric. getVivoChannel must find the channel with id
 * vivo_push_channel only once it exists, and createChannelBuilder must build for that id.
 * startForegroundService must start the given intent, and createSymbolicLink must make a link that
 * resolves to its target.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The vivo push channel, the foreground start and the link helper of NotificationUtils (job B7). */
@RunWith(RobolectricTestRunner.class)
public class NotificationUtilsTest {
    /**
     * The Robolectric application supplies the notification manager, the record of started
     * services and a files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void notificationsGoToTheVivoPushChannelOnceRegistered() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Before the channel is created there is nothing to find, so the lookup gives null.
        assertNull(NotificationUtils.getVivoChannel(manager));
        manager.createNotificationChannel(new NotificationChannel("vivo_push_channel", "push", NotificationManager.IMPORTANCE_DEFAULT));
        assertEquals("push", NotificationUtils.getVivoChannel(manager).getName());
        // The built notification carries the vivo channel id.
        assertEquals("vivo_push_channel", NotificationUtils.createChannelBuilder(app).build().getChannelId());
    }

    @Test
    public void startsTheServiceInTheForeground() {
        Intent intent = new Intent().setComponent(new ComponentName(app, "push.Service"));
        NotificationUtils.startForegroundService(app, intent);
        // Robolectric records started services, so the same intent must come back out.
        assertEquals(intent, shadowOf(app).getNextStartedService());
    }

    @Test
    public void linksAPathToItsTarget() throws Exception {
        Path dir = app.getFilesDir().toPath();
        Path target = Files.writeString(dir.resolve("target.txt"), "t");
        Path link = dir.resolve("link.txt");
        // An empty attribute array makes the link with default attributes.
        NotificationUtils.createSymbolicLink(link, target, new FileAttribute[0]);
        assertEquals(target, Files.readSymbolicLink(link));
        // Reading through the link gives the target's content, so the link really resolves.
        assertEquals("t", Files.readString(link));
    }
}
