package unnamed;

/**
 * A string value that can be read back and replaced.
 */
public interface ValueStore {
    String get();

    void accept(Object value);
}
