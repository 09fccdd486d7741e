/*
 * Keeps slow-message records in a bounded list under one lock; snapshot returns a copy.
 */
package unnamed;

import java.util.ArrayList;

/** The last capacity slow messages, oldest first. */
public final class MessageHistory {
    public ArrayList<MessageRecord> entries;
    public int capacity;

    public synchronized void add(MessageRecord record) {
        // At capacity, the oldest record is dropped first.
        if (entries.size() >= capacity) {
            entries.remove(0);
        }
        entries.add(record);
    }

    public synchronized ArrayList<MessageRecord> snapshot() {
        return new ArrayList<>(entries);
    }
}
