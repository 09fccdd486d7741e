/*
 * Encodes an event string as UTF-8 and appends it to the in-memory queue of the channel registered
 * in sessions under the given key. It then notifies the flusher's lock, waking whatever waits on
 * it. The queue's events list is shared state, guarded by synchronizing on it, and its closed flag
 * stops new writes.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

public abstract class EventWriter {
    public static final ConcurrentHashMap instances = new ConcurrentHashMap();
    public static final ConcurrentHashMap sessions = new ConcurrentHashMap();

    /**
     * Returns false for empty data, a closed queue, or a channel name missing from queue.channels;
     * a key with no holder in sessions makes the lookup throw.
     */
    public static boolean writeEvent(String channel, String eventData) {
        if (!TextUtils.isEmpty(eventData)) {
            Channel eventChannel = ((ChannelHolder) sessions.get(channel)).channel;
            eventChannel.getClass();
            byte[] data = null;
            if (eventData != null) {
                int len = eventData.length();
                if (len > 0) {
                    try {
                        data = eventData.getBytes("UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        // Falls back to the platform default charset only if UTF-8 is reported
                        // unsupported.
                        data = eventData.getBytes();
                    }
                }
            }
            ChannelEventQueue queue = eventChannel.queue;
            String name = eventChannel.name;
            // closed is read once without the lock and again under it, since a close can land
            // between the two reads.
            if (!queue.closed.get() && data != null && data.length > 0
                    && queue.channels.get(name) != null) {
                synchronized (queue.events) {
                    if (!queue.closed.get()) {
                        // Drop the oldest event once the queue is full
                        if (queue.events.size() >= 2000) {
                            queue.events.poll();
                        }
                        LinkedList<QueuedEvent> events = queue.events;
                        QueuedEvent event = new QueuedEvent();
                        event.name = name;
                        event.data = data;
                        // With 2000 events already queued, one is dropped and this add brings the
                        // count back to 2000.
                        boolean added = events.add(event);
                        Flusher flusher = queue.flusher;
                        synchronized (flusher.lock) {
                            flusher.lock.notify();
                        }
                        return added;
                    } else {
                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
