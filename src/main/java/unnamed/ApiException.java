package unnamed;

/** A connection result: errorCode 0 means connected, any other code is the failure. */
public final class ApiException extends Exception {
    public final int errorCode;

    public ApiException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }
}
