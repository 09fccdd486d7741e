package unnamed;

/**
 * Per-thread options for the next RPC call; flags 0 means none.
 */
public final class InvokeContext {
    public int flags;
}
