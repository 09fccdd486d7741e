package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * Source over a response body read from a BodyCodec. finishBody marks the body as fully read;
 * a read error finishes it too before it is rethrown.
 */
public abstract class ResponseBodySource implements Source {
    public final BodyCodec codec;
    public boolean closed;

    public ResponseBodySource(BodyCodec codec) {
        this.codec = codec;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        try {
            return codec.source.read(sink, byteCount);
        } catch (IOException e) {
            finishBody();
            throw e;
        }
    }

    @Override
    public Timeout timeout() {
        return codec.source.timeout();
    }

    public final void finishBody() {
        codec.bodyComplete = true;
    }
}
