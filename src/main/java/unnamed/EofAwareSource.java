/*
 * Wraps a response-body stream so that the first end-of-stream read, or a close before that point,
 * calls finishBody; this class calls it at most once.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;

public final class EofAwareSource extends ResponseBodySource {
    /**
     * Set when the wrapped read returns -1; later reads return -1 at once, and close skips
     * finishBody.
     */
    public boolean eof;

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        if (!this.eof) {
            finishBody();
        }
        this.closed = true;
    }

    @Override
    public final long read(Buffer buffer, long byteCount) throws IOException {
        if (!(byteCount >= 0)) {
            ThrowingCallbacks.throwIllegalArgumentWithValue(byteCount, "byteCount < 0: ");
            return 0;
        } else if (this.closed) {
            ThrowingCallbacks.throwIllegalState("closed");
            return 0;
        } else if (this.eof) {
            return -1;
        } else {
            long read = super.read(buffer, byteCount);
            if (read != -1) {
                return read;
            }
            this.eof = true;
            finishBody();
            return -1;
        }
    }

    public EofAwareSource(BodyCodec codec) {
        super(codec);
    }
}
