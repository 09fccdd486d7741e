package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;
import okhttp3.internal.cache.CacheRequest;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

public final class AbortingSource
        implements Source {
    public boolean finished;
    public final BufferedSource source;
    public final CacheRequest cacheRequest;
    public final BufferedSink sink;

    public AbortingSource(BufferedSource source, CacheRequest cacheRequest, BufferedSink sink) {
        this.source = source;
        this.cacheRequest = cacheRequest;
        this.sink = sink;
    }


    /**
     * If the body was not fully read, the rest is discarded within 100 ms. When that fails
     * or throws, the cache request is aborted.
     */
    public final void close()
            throws IOException {
        if (!finished) {
            byte[] bytes = Util.EMPTY_BYTE_ARRAY;
            boolean discarded = false;
            try {
                discarded = Util.discard(this, 100, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            if (!discarded) {
                finished = true;
                cacheRequest.abort();
            }
        }
        // The upstream source is always closed, whether or not the cache request was aborted.
        source.close();
    }


    public final long read(Buffer buffer, long byteCount) throws IOException {
        buffer.getClass();
        long read;
        try {
            read = source.read(buffer, byteCount);
        } catch (IOException e) {
            // A read error aborts the cache request once and is then rethrown.
            if (!finished) {
                finished = true;
                cacheRequest.abort();
            }
            throw e;
        }
        if (read == -1) {
            // At end of stream the sink is closed only once, guarded by finished.
            if (!finished) {
                finished = true;
                sink.close();
            }
            return -1;
        }
        // Copies only the bytes just appended. For example, after a 5-byte read into a 10-byte
        // buffer, offset 5 and length 5.
        buffer.copyTo(sink.getBuffer(), buffer.size() - read, read);
        sink.emitCompleteSegments();
        return read;
    }


    public final Timeout timeout() {
        return source.timeout();
    }
}
