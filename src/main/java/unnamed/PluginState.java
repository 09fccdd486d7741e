/*
 * Process-wide plugin state: an insertion-ordered registry, a volatile initialized flag that all
 * threads see, and one SharedState.
 */
package unnamed;

import java.util.LinkedHashMap;

public abstract class PluginState {
    public static final LinkedHashMap registry = new LinkedHashMap();
    public static volatile boolean initialized = false;
    public static final SharedState sharedState = new SharedState();
}
