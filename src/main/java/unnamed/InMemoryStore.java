/*
 * A HashMap-backed store in which update behaves exactly like insert and replaces any entry
 * already stored under the key.
 */
package unnamed;

import java.util.HashMap;

public final class InMemoryStore implements KeyedStore {
    public final HashMap entries;

    public InMemoryStore() {
        entries = new HashMap<>();
    }

    @Override
    public void insert(String key, StoreEntry entry) {
        // Throws NullPointerException for a null key or entry before the map changes.
        key.getClass();
        entry.getClass();
        entries.put(key, entry);
    }

    @Override
    public void update(String key, StoreEntry entry) {
        key.getClass();
        entry.getClass();
        insert(key, entry);
    }
}
