package unnamed;

/** AppLog's device id cache: the id in force for the process and the store behind it. */
public final class DeviceIdCache {
    public static volatile String cachedDeviceId;
    public final CacheStore cacheStore;

    public DeviceIdCache(CacheStore cacheStore) {
        this.cacheStore = cacheStore;
        cachedDeviceId = cacheStore.preferences.getString("device_id", cachedDeviceId);
    }

    /** Writes pending changes of the store to disk. */
    public void flush() {
        cacheStore.preferences.edit().commit();
    }
}
