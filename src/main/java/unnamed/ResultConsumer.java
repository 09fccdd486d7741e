package unnamed;

/**
 * Handed the result of an operation.
 */
public interface ResultConsumer {
    void onResult(Object result);
}
