package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Counts launches that end in a native crash: the counter file holds the count written at session
 * start, so two or more in a row turn native crash capture off.
 */
public final class NativeCrashGuard {
    public final Context context;
    public int launchCount;
    public long startUptime;
    public boolean started;

    public NativeCrashGuard(Context context) {
        this.context = context;
    }

    public File getCounterFile() {
        return new File(context.getFilesDir(), "npth/native_crash_count");
    }
}
