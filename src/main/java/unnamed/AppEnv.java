package unnamed;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import com.apm.insight.CrashType;

import java.util.UUID;

/** The APM SDK's environment: the app context, its settings and process facts. */
public final class AppEnv {
    private static final AppEnv instance = new AppEnv();
    public static volatile android.content.Context context;
    public static final ApmSettings config = new ApmSettings();
    /** The same settings as config. */
    public static final ApmSettings settings = config;

    public static AppEnv getInstance() {
        return instance;
    }

    /** The app id the crash SDK was started with. */
    public String getAppId() {
        return com.apm.insight.c.j();
    }

    public static int getProcessId() {
        return Process.myPid();
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return context.getApplicationInfo().processName;
    }

    /** The track file name of this process. */
    public static String getTrackFileName() {
        return toTrackFileName(getProcessName());
    }

    /** "com.a:push" gives "com.a_push", so each process has its own file. */
    public static String toTrackFileName(String processName) {
        return processName.replace(':', '_');
    }

    /** Unique per crash: a random UUID, the time, the kind and the two flags. */
    public static String createCrashUuid(long timestamp, CrashType type, boolean isNative, boolean isMainProcess) {
        return UUID.randomUUID() + "_" + timestamp + "_" + type.getName() + "_" + (isNative ? 1 : 0) + (isMainProcess ? 1 : 0);
    }
}
