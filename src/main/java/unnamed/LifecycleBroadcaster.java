/*
 * A lazily created singleton that is itself a lifecycle listener and relays each background or
 * foreground notification to every listener in its set.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

/** Singleton that forwards each notification to every listener in its set. */
public final class LifecycleBroadcaster implements AppLifecycleListener {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    public static volatile LifecycleBroadcaster instance;
    /**
     * Copy-on-write, so duplicates are ignored and notification iterates over a snapshot while
     * listeners are being added.
     */
    public final CopyOnWriteArraySet<AppLifecycleListener> listeners = new CopyOnWriteArraySet<>();

    public static LifecycleBroadcaster getInstance() {
        if (instance == null) {
            synchronized (LifecycleBroadcaster.class) {
                if (instance == null) {
                    instance = new LifecycleBroadcaster();
                }
            }
        }
        return instance;
    }

    public final void notifyBackground() {
        Iterator<AppLifecycleListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().notifyBackground();
        }
    }

    public final void notifyForeground() {
        Iterator<AppLifecycleListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().notifyForeground();
        }
    }
}
