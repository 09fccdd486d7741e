/*
 * Shares one process-wide concurrent map through a static field.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentRegistry {
    public final static ConcurrentHashMap entries = new ConcurrentHashMap();
}
