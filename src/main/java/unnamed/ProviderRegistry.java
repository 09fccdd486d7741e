/*
 * Holds a static thread-safe provider map, filled at class load with a DefaultProvider under the
 * key default.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ProviderRegistry {

    public static final ConcurrentHashMap providers;

    static {
        DefaultProvider defaultProvider = new DefaultProvider();
        ConcurrentHashMap map = new ConcurrentHashMap();
        providers = map;
        map.put("default", defaultProvider);
    }
}
