/*
 * Reads a stream's incoming data from readBuffer into a caller's sink, blocking on the StreamState
 * monitor until data, end of stream, an error or close arrives. Each read runs under the stream
 * lock inside readTimeout, hands out buffered bytes before any error, and sends a window update
 * once enough unacknowledged bytes pile up. close discards buffered bytes, wakes waiting readers,
 * releases the discarded count to the connection and then calls the stream's cancelIfNeeded.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.Headers;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

public final class StreamSource implements Source {
    public final long maxByteCount;
    public final Buffer readBuffer;
    public final Buffer receiveBuffer;
    /**
     * Once true, a stream error is ignored and an empty buffer reads as end of stream.
     */
    public boolean finished;
    public Headers trailers;
    public boolean closed;
    public final StreamState stream;

    public StreamSource(StreamState stream, long maxByteCount, boolean finished) {
        this.stream = stream;
        this.maxByteCount = maxByteCount;
        this.finished = finished;
        this.receiveBuffer = new Buffer();
        this.readBuffer = new Buffer();
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        if (byteCount >= 0L) {
            while (true) {
                StreamState stream = this.stream;
                IOException errorException;
                boolean waited;
                long read;
                synchronized (stream) {
                    stream.readTimeout.enter();
                    try {
                        int errorCode;
                        synchronized (stream) {
                            errorCode = stream.errorCode;
                        }
                        errorException = null;
                        // An error code counts only while the stream is not finished; a finished
                        // stream drains and then ends normally.
                        if (errorCode != 0 && !this.finished) {
                            errorException = stream.errorException;
                            // With no stored exception, one is built from the error code, which
                            // cannot be 0 at this point.
                            if (errorException == null) {
                                int currentErrorCode;
                                synchronized (stream) {
                                    currentErrorCode = stream.errorCode;
                                }
                                if (currentErrorCode == 0) {
                                    throw new NullPointerException();
                                }
                                errorException = new StreamErrorException(currentErrorCode);
                            }
                        }
                        if (this.closed) {
                            throw new IOException("stream closed");
                        }
                        waited = false;
                        // Buffered bytes go out before the error is thrown, so data that arrived
                        // before the error is still delivered.
                        if (this.readBuffer.size() > 0L) {
                            read = this.readBuffer.read(sink, Math.min(byteCount, this.readBuffer.size()));
                            // readBytesTotal minus readBytesAcknowledged is the count not yet
                            // acknowledged; with a window of 65535, an update goes out once it
                            // reaches 32767.
                            long unacknowledged = (stream.readBytesTotal += read) - stream.readBytesAcknowledged;
                            // Acknowledge the read bytes once half of the window has been consumed
                            if (errorException == null && unacknowledged >= stream.connection.settings.windowSize() / 2) {
                                stream.connection.sendWindowUpdate(stream.id, unacknowledged);
                                // Marking everything read as acknowledged brings the
                                // unacknowledged count back to zero.
                                stream.readBytesAcknowledged = stream.readBytesTotal;
                            }
                        } else {
                            if (!this.finished && errorException == null) {
                                try {
                                    // wait releases the monitor until a notify arrives, such as
                                    // the one in close; the loop then checks everything again from
                                    // the top.
                                    stream.wait();
                                    waited = true;
                                } catch (InterruptedException e) {
                                    Thread.currentThread().interrupt();
                                    throw new InterruptedIOException();
                                }
                            }
                            // Nothing was read: after a wait the loop retries, otherwise this
                            // means end of stream or the error thrown below.
                            read = -1L;
                        }
                    } finally {
                        // Leaves the timeout window opened by enter on every path, including a
                        // thrown exception.
                        stream.readTimeout.exitAndCheck();
                    }
                }
                // Data may have arrived while waiting, so try again
                if (waited) {
                    continue;
                }
                if (read != -1L) {
                    // The delivered bytes count toward the connection's window too, outside the
                    // stream lock, as close() does with the discarded ones.
                    this.stream.connection.releaseBytes(read);
                    return read;
                }
                // The error surfaces only once the buffer is empty.
                if (errorException != null) {
                    throw errorException;
                }
                return -1L;
            }
        }
        // A negative byteCount is rejected before any locking.
        ThrowingCallbacks.throwIllegalArgumentWithValue(byteCount, "byteCount < 0: ");
        return 0L;
    }

    @Override
    public final Timeout timeout() {
        return this.stream.readTimeout;
    }

    @Override
    public final void close() throws EOFException {
        long bytesDiscarded = 0;
        synchronized (this.stream) {
            // Any later read, and any reader woken below, throws "stream closed".
            this.closed = true;
            bytesDiscarded = this.readBuffer.size();
            this.readBuffer.clear();
            // Wakes readers blocked in stream.wait so they see closed.
            this.stream.notifyAll();
        }
        if (bytesDiscarded > 0) {
            // Released outside the stream lock, and only when something was discarded.
            this.stream.connection.releaseBytes(bytesDiscarded);
        }
        this.stream.cancelIfNeeded();
    }
}
