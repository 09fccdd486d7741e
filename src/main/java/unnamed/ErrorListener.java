package unnamed;

/**
 * Told the code of an error that ended an operation.
 */
public interface ErrorListener {
    void onError(int errorCode);
}
