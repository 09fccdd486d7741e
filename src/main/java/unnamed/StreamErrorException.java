package unnamed;

import java.io.IOException;

/**
 * A stream was reset by an error code.
 */
public final class StreamErrorException extends IOException {
    public final int errorCode;

    public StreamErrorException(int errorCode) {
        super("stream was reset: " + errorCode);
        this.errorCode = errorCode;
    }
}
