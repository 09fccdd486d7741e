package unnamed;

import android.system.Os;
import android.system.OsConstants;

/** Converts the kernel's CPU clock ticks to milliseconds. */
public final class CpuClock {
    private CpuClock() {
    }

    public static long millisPerTick() {
        long ticksPerSecond = Os.sysconf(OsConstants._SC_CLK_TCK);
        return ticksPerSecond > 0 ? 1000L / ticksPerSecond : 10L;
    }
}
