package unnamed;

/**
 * A marker value told apart by its kind.
 */
public final class SyncMonitor {
    public final int kind;

    public SyncMonitor(int kind) {
        this.kind = kind;
    }
}
