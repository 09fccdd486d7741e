package unnamed;

/**
 * Receives the outcome of a config fetch: a status code, or notice that the config was updated.
 */
public interface ResponseSink {
    void notifyStatus(int status);

    void notifyUpdated();
}
