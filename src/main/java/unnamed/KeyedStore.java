package unnamed;

/**
 * Stores entries under string keys.
 */
public interface KeyedStore {
    void insert(String key, StoreEntry entry);

    void update(String key, StoreEntry entry);
}
