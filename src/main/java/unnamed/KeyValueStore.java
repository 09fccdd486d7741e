package unnamed;

/**
 * String store that can compute a value under a key with a resolver.
 */
public interface KeyValueStore {
    String getString(String key);

    void putString(String key, String value);

    Object compute(String key, String value, Object resolver);
}
