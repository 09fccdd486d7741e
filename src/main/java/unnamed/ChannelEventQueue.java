package unnamed;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/** Events of all channels waiting for the flusher, which appends them to files in dir. */
public final class ChannelEventQueue {
    public final AtomicBoolean closed = new AtomicBoolean(false);
    public final ConcurrentHashMap<String, Channel> channels = new ConcurrentHashMap<>();
    public final LinkedList<QueuedEvent> events = new LinkedList<>();
    public final Flusher flusher;

    public ChannelEventQueue(File dir) {
        this.flusher = new Flusher(this, dir);
    }

    /** Stops taking events; the flusher writes what is left and ends. */
    public void close() {
        closed.set(true);
        synchronized (flusher.lock) {
            flusher.lock.notify();
        }
    }
}
