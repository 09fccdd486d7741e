package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okio.AsyncTimeout;

/**
 * State of one multiplexed stream shared by its reader and the connection: the error code it was
 * reset with, the read flow-control counters and the read timeout. The object is the stream's
 * monitor.
 */
public class StreamState {
    /** Error code of a cancelled stream. */
    public static final int CANCEL = 8;

    public final int id;
    public final Connection connection;
    public final ReadTimeout readTimeout = new ReadTimeout();
    public int errorCode;
    public IOException errorException;
    public long readBytesTotal;
    public long readBytesAcknowledged;

    public StreamState(int id, Connection connection) {
        this.id = id;
        this.connection = connection;
    }

    /** Resets the stream with CANCEL unless it already carries an error, and wakes its reader. */
    public void cancelIfNeeded() {
        synchronized (this) {
            if (errorCode != 0) {
                return;
            }
            errorCode = CANCEL;
            notifyAll();
        }
        connection.resetStream(id, CANCEL);
    }

    /** Flow-control settings of the connection. */
    public static final class Settings {
        public final int windowSize;

        public Settings(int windowSize) {
            this.windowSize = windowSize;
        }

        public int windowSize() {
            return windowSize;
        }
    }

    /** The connection the stream belongs to, which writes its control frames. */
    public abstract static class Connection {
        public final Settings settings;

        public Connection(Settings settings) {
            this.settings = settings;
        }

        public abstract void sendWindowUpdate(int streamId, long byteCount);

        public abstract void releaseBytes(long byteCount);

        public abstract void resetStream(int streamId, int errorCode);
    }

    /** Read timeout: when it fires, the stream is cancelled. */
    public final class ReadTimeout extends AsyncTimeout {
        @Override
        protected void timedOut() {
            cancelIfNeeded();
        }

        public void exitAndCheck() throws IOException {
            if (exit()) {
                throw new SocketTimeoutException("timeout");
            }
        }
    }
}
