package unnamed;

import android.content.Context;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Network monitor: keeps one record per finished request until the periodic task sends them. */
public final class MonitorReporter {
    public static final List<String> pending = new CopyOnWriteArrayList<>();

    /** Monitoring runs once the APM SDK has an app context. */
    public static boolean isEnabled(Context context) {
        return context != null && AppEnv.context != null;
    }

    public static boolean isReportable(Context context) {
        return isEnabled(context);
    }

    /** Records url, time since start, status and message; nothing without a monitor. */
    public static void report(Object monitor, URL url, long startRealtime, int responseCode, String message) {
        if (monitor == null) {
            return;
        }
        long elapsed = android.os.SystemClock.elapsedRealtime() - startRealtime;
        pending.add(url + " " + elapsed + " " + responseCode + " " + message);
    }

    /** Hands the pending records to the log and clears them. */
    public static void flush() {
        for (String record : pending) {
            ThrowableUtil.log("[monitor] " + record);
            pending.remove(record);
        }
    }
}
