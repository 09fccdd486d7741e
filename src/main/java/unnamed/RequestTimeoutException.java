package unnamed;

/**
 * An HTTP request that timed out (code 408).
 */
public final class RequestTimeoutException extends HttpStatusException {
    public RequestTimeoutException(int code, String message) {
        super(code, message);
    }
}
