package unnamed;

/** Crash-guard switches; the main-looper monitor is off unless turned on. */
public final class CrashSettings {
    public static volatile boolean looperMonitorEnabled;

    private CrashSettings() {
    }
}
