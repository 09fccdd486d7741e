/*
 * Calls each registered listener's dispatch with the event name and data, in the order the
 * listeners were added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands named events to every listener added to listeners.
 */
public final class EventDispatcher {
    /**
     * Copy-on-write lets listeners change during a dispatch loop without a
     * ConcurrentModificationException.
     */
    public static final List<ActionEventListener> listeners = new CopyOnWriteArrayList<>();

    private EventDispatcher() {
    }

    public static void dispatch(String event, Object data) {
        for (ActionEventListener listener : listeners) {
            listener.dispatch(event, data);
        }
    }
}
