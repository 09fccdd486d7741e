package unnamed;

import java.util.ArrayDeque;
import java.util.function.Consumer;

/** Listeners waiting for a Task to complete; each runs once, in the order it was queued. */
public final class ListenerQueue {
    public final ArrayDeque<Consumer<Task>> listeners = new ArrayDeque<>();

    public void flush(Task task) {
        while (true) {
            Consumer<Task> listener;
            synchronized (listeners) {
                listener = listeners.poll();
            }
            if (listener == null) {
                return;
            }
            listener.accept(task);
        }
    }
}
