package unnamed;

/** Writes a replaced id into a cache store: kind 7 is the device id, any other the openudid. */
public final class ReplaceTask {
    public final CacheStore store;
    public final int kind;

    public ReplaceTask(CacheStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    public void replace(Object value) {
        store.putString(kind == 7 ? "device_id" : "openudid", String.valueOf(value));
    }
}
