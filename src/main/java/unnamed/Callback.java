package unnamed;

/**
 * Receives a result string.
 */
public interface Callback {
    void onResult(String result);
}
