package unnamed;

/**
 * Resolves a key and a value against a store, giving the resulting string.
 */
public interface StoreResolver {
    String apply(Object key, Object value, KeyValueStore store);
}
