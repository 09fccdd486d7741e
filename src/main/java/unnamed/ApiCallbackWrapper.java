package unnamed;

/** The registered side of an API client that hears a failed connection. */
public interface ApiCallbackWrapper {
    void onConnectionFailed(ApiException exception, Object resolution);
}
