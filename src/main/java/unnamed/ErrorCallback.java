package unnamed;

/**
 * Callback that receives the Exception when an operation fails.
 */
public interface ErrorCallback {
    void onFailure(Exception exception);
}
