package unnamed;

/** Process-wide state flag of the crash SDK, read when a caught error is reported. */
public final class NpthState {
    public static volatile int flag;

    private NpthState() {
    }
}
