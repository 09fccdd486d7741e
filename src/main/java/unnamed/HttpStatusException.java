package unnamed;

/**
 * An HTTP request answered with a status other than 200, or failed with the given code.
 */
public class HttpStatusException extends Exception {
    public final int code;

    public HttpStatusException(int code, String message) {
        super(message);
        this.code = code;
    }
}
