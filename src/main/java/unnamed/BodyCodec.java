package unnamed;

import okio.BufferedSource;

/**
 * The connection's source a response body is read from, and whether that body is complete.
 */
public final class BodyCodec {
    public final BufferedSource source;
    public boolean bodyComplete;

    public BodyCodec(BufferedSource source) {
        this.source = source;
    }
}
