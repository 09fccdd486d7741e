/*
 * Static wrappers for calls that need API level 26: a notification builder and a channel lookup
 * bound to one fixed channel id, starting a foreground service, and creating a symbolic link.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public abstract class NotificationUtils {
    public static Notification.Builder createChannelBuilder(Context context) {
        return new Notification.Builder(context, "vivo_push_channel");
    }

    public static NotificationChannel getVivoChannel(NotificationManager manager) {
        // Returns null when no channel with that id has been created.
        return manager.getNotificationChannel("vivo_push_channel");
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void createSymbolicLink(Path link, Path target, FileAttribute[] attrs) throws IOException {
        Files.createSymbolicLink(link, target, attrs);
    }
}
