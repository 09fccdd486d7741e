/*
 * Tests several HTTP pieces built on OkHttp and Okio, each one on its own. It covers
 * RouteSelector's proxy choice, EofAwareSource's end-of-stream handling, and StreamSource's
 * flow-control frames and error reporting. It also covers SafeSink's fault handling and
 * AbortingSource's copy into a cache. Each piece is built directly with small subclasses or
 * lambdas that record calls, so the asserts compare exact sequences, and no network is used.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.SocketFactory;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.connection.RouteDatabase;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import org.junit.Test;

import kotlin.Unit;

public class OkHttpPiecesTest {

    /**
     * Address for example.com:443 with a given explicit proxy (null for none) and selector; the
     * remaining arguments are fixed, with null for the SSL socket factory and hostname verifier.
     */
    private static Address address(Proxy proxy, ProxySelector selector) {
        return new Address("example.com", 443, Dns.SYSTEM, SocketFactory.getDefault(), null, null,
                CertificatePinner.DEFAULT, okhttp3.Authenticator.NONE, proxy,
                Arrays.asList(Protocol.HTTP_1_1), Arrays.asList(ConnectionSpec.CLEARTEXT), selector);
    }

    /**
     * Returns the same list for every URI and ignores connection failures.
     */
    private static ProxySelector selecting(List<Proxy> proxies) {
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return proxies;
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, java.io.IOException ioe) {
            }
        };
    }

    @Test
    public void routeSelectorUsesTheAddressProxyElseTheSelectorElseDirect() {
        Call call = new OkHttpClient().newCall(new Request.Builder().url("https://example.com/").build());
        List<Object> events = new ArrayList<>();
        // Records each proxy list the route selectors report.
        EventListener listener = new EventListener() {
            @Override
            public void proxySelectEnd(Call call, okhttp3.HttpUrl url, List<Proxy> proxies) {
                events.add(proxies);
            }
        };
        Proxy http = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy", 8080));
        Proxy socks = new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved("socks", 1080));

        // Each RouteSelector picks its proxies when constructed. An explicit address proxy beats
        // the selector, the selector's list is used when there is none, and an empty selector list
        // falls back to Proxy.NO_PROXY.
        RouteSelector explicit = new RouteSelector(address(http, selecting(Arrays.asList(socks))), new RouteDatabase(), call, listener);
        RouteSelector selected = new RouteSelector(address(null, selecting(Arrays.asList(socks))), new RouteDatabase(), call, listener);
        RouteSelector direct = new RouteSelector(address(null, selecting(Collections.emptyList())), new RouteDatabase(), call, listener);

        assertEquals(Arrays.asList(http), explicit.proxies);
        assertEquals(Arrays.asList(socks), selected.proxies);
        assertEquals(Arrays.asList(Proxy.NO_PROXY), direct.proxies);
        // The events arrive in construction order, one per selector.
        assertEquals(Arrays.asList(explicit.proxies, selected.proxies, direct.proxies), events);
        // The direct route has one proxy, so hasNext turns false once nextProxyIndex moves past it
        // to 1.
        assertTrue(direct.hasNext());
        direct.nextProxyIndex = 1;
        assertFalse(direct.hasNext());
    }

    @Test
    public void eofAwareSourceReadsToEndOnceAndRefusesAfterClose() throws IOException {
        // The codec reads from a buffered source holding the five bytes of "hello"; bodyComplete
        // records whether the end was seen.
        BodyCodec codec = new BodyCodec(Okio.buffer((okio.Source) new Buffer().writeUtf8("hello")));
        EofAwareSource source = new EofAwareSource(codec);
        Buffer sink = new Buffer();

        // A request for 100 bytes returns all 5, but the body is not yet complete because the
        // source has not returned -1.
        assertEquals(5, source.read(sink, 100));
        assertFalse(codec.bodyComplete);
        // The -1 read marks the body complete, and further reads keep returning -1.
        assertEquals(-1, source.read(sink, 100));
        assertTrue(codec.bodyComplete);
        assertEquals(-1, source.read(sink, 100));
        assertEquals("hello", sink.readUtf8());
        // A negative byte count is refused.
        assertThrows(IllegalArgumentException.class, () -> source.read(sink, -1));

        source.close();
        // After close, reads fail instead of returning -1.
        assertThrows(IllegalStateException.class, () -> source.read(sink, 1));
    }

    /**
     * Records each frame the stream asks the connection to send, as a string, with a flow-control
     * window of windowSize.
     */
    static final class RecordingConnection extends StreamState.Connection {
        final List<String> frames = new ArrayList<>();

        RecordingConnection(int windowSize) {
            super(new StreamState.Settings(windowSize));
        }

        @Override
        public void sendWindowUpdate(int streamId, long byteCount) {
            frames.add("window " + streamId + " " + byteCount);
        }

        @Override
        public void releaseBytes(long byteCount) {
            frames.add("release " + byteCount);
        }

        @Override
        public void resetStream(int streamId, int errorCode) {
            frames.add("reset " + streamId + " " + errorCode);
        }
    }

    @Test
    public void streamSourceAcknowledgesHalfAWindowAndStopsAfterClose() throws IOException {
        // Window of 10 bytes, so a window update goes out once read bytes reach half of it, 5.
        RecordingConnection connection = new RecordingConnection(10);
        StreamState stream = new StreamState(3, connection);
        StreamSource source = new StreamSource(stream, 100, false);
        // Eight bytes go straight into the read buffer, as if received from the peer.
        source.readBuffer.writeUtf8("abcdefgh");
        Buffer sink = new Buffer();

        // Each delivered read is also released to the connection's window.
        assertEquals(4, source.read(sink, 4));
        assertEquals(Arrays.asList("release 4"), connection.frames);
        assertEquals(1, source.read(sink, 1));
        // The fifth byte brings the total to 5, half the window, so a 5-byte window update for
        // stream 3 goes out before the release of 1.
        assertEquals(Arrays.asList("release 4", "window 3 5", "release 1"), connection.frames);
        // The acknowledged total now covers the 5 bytes of the update.
        assertEquals(5, stream.readBytesAcknowledged);

        source.close();
        assertThrows(IOException.class, () -> source.read(sink, 1));
        // Closing releases the 3 unread bytes (8 - 4 - 1) and resets stream 3 with code 8.
        assertEquals(Arrays.asList("release 4", "window 3 5", "release 1", "release 3", "reset 3 8"), connection.frames);
    }

    @Test
    public void streamSourceDeliversBufferedBytesBeforeTheResetError() throws IOException {
        StreamState stream = new StreamState(1, new RecordingConnection(1000));
        StreamSource source = new StreamSource(stream, 100, false);
        source.readBuffer.writeUtf8("ab");
        // The error code is set while two bytes are still buffered.
        stream.errorCode = 2;
        Buffer sink = new Buffer();

        // Buffered bytes are delivered first; only the next read reports the error, carrying code
        // 2.
        assertEquals(2, source.read(sink, 10));
        StreamErrorException error = assertThrows(StreamErrorException.class, () -> source.read(sink, 10));
        assertEquals(2, error.errorCode);

        // With the third argument true and an empty buffer, the read gives -1 at once.
        StreamSource finished = new StreamSource(new StreamState(5, new RecordingConnection(1000)), 100, true);
        assertEquals(-1, finished.read(sink, 10));
    }

    @Test
    public void safeSinkReportsTheFirstFaultOnlyAndSwallowsTheRest() throws IOException {
        List<IOException> faults = new ArrayList<>();
        // Every write and flush of this sink throws.
        Sink failing = new ForwardingSink(new Buffer()) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                throw new IOException("broken pipe");
            }

            @Override
            public void flush() throws IOException {
                throw new IOException("flush");
            }
        };
        // Collects each fault SafeSink reports; Unit.INSTANCE is returned because the callback is
        // a Kotlin function type.
        SafeSink sink = new SafeSink(failing, e -> {
            faults.add((IOException) e);
            return Unit.INSTANCE;
        });
        Buffer data = new Buffer().writeUtf8("abcdef");

        // Two writes, a flush and a close: none may throw, and only the first write's fault
        // reaches the callback.
        sink.write(data, 3);
        sink.write(data, 3);
        sink.flush();
        sink.close();

        assertEquals(1, faults.size());
        assertEquals("broken pipe", faults.get(0).getMessage());
        // The bytes of the failed write stay; later writes are skipped.
        assertEquals(3, data.size());
    }

    @Test
    public void abortingSourceCopiesToTheCacheAndAbortsOnAReadError() throws IOException {
        Buffer cache = new Buffer();
        boolean[] aborted = {false};
        // Its body is the cache buffer, and abort raises a flag.
        CacheRequest request = new CacheRequest() {
            @Override
            public Sink body() {
                return cache;
            }

            @Override
            public void abort() {
                aborted[0] = true;
            }
        };
        // Each chunk read from "body" is also written to a sink over the cache buffer.
        AbortingSource source = new AbortingSource(Okio.buffer((okio.Source) new Buffer().writeUtf8("body")), request, Okio.buffer((Sink) cache));
        Buffer sink = new Buffer();
        // Reads 2 bytes at a time: two reads of 2, then -1.
        while (source.read(sink, 2) != -1) {
        }
        assertEquals("body", sink.readUtf8());
        assertEquals("body", cache.readUtf8());
        // Reaching the end sets finished, and the cache request is not aborted.
        assertTrue(source.finished);
        assertFalse(aborted[0]);

        okio.Source broken = new okio.Source() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("reset");
            }

            @Override
            public okio.Timeout timeout() {
                return okio.Timeout.NONE;
            }

            @Override
            public void close() {
            }
        };
        // The same request is reused, with a source whose every read throws.
        AbortingSource failing = new AbortingSource(Okio.buffer(broken), request, Okio.buffer((Sink) new Buffer()));
        assertThrows(IOException.class, () -> failing.read(new Buffer(), 1));
        // The read error still reaches the caller and also aborts the cache request.
        assertTrue(aborted[0]);
    }
}
