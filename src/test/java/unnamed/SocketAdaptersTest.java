/*
 * Checks that the ALPN adapters recognise sockets from their own TLS provider and write the
 * protocol list onto them, using real Conscrypt and Bouncy Castle socket factories. It also checks
 * that the Android adapter rejects a socket from the JVM's default provider. PROTOCOLS and NAMES
 * hold the same list, one as OkHttp Protocol values and one as wire names, in the same order, so
 * each assertion compares what was set with the names read back.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.Protocol;

import org.bouncycastle.jsse.BCSSLSocket;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;
import org.conscrypt.Conscrypt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocketAdaptersTest {
    private static final List<Protocol> PROTOCOLS = List.of(Protocol.HTTP_2, Protocol.HTTP_1_1);
    private static final String[] NAMES = {"h2", "http/1.1"};

    private static SSLSocket socketOf(SSLContext context) throws Exception {
        // Null managers and random source give the provider's defaults, and createSocket() returns
        // an unconnected socket, which is enough for setting parameters.
        context.init(null, null, null);
        return (SSLSocket) context.getSocketFactory().createSocket();
    }

    @Test
    public void conscryptAdaptersSetAlpnOnAConscryptSocket() throws Exception {
        SSLSocket socket = socketOf(SSLContext.getInstance("TLS", Conscrypt.newProvider()));
        ConscryptPlatform platform = new ConscryptPlatform();
        assertTrue(platform.matchesSocket(socket));
        platform.configureSocket(socket, "example.com", PROTOCOLS);
        assertArrayEquals(NAMES, Conscrypt.getApplicationProtocols(socket));

        SSLSocket other = socketOf(SSLContext.getInstance("TLS", Conscrypt.newProvider()));
        // findOpenSslSocket returns the adapter that accepts this Conscrypt socket, and that
        // adapter sets ALPN on it just as ConscryptPlatform does.
        AlpnProvider openSsl = new OaidProvider(0).findOpenSslSocket(other);
        assertTrue(openSsl.matchesSocket(other));
        openSsl.configureSocket(other, "example.com", PROTOCOLS);
        assertArrayEquals(NAMES, Conscrypt.getApplicationProtocols(other));
    }

    @Test
    public void bouncyCastleAdapterSetsAlpnOnABouncyCastleSocket() throws Exception {
        SSLSocket socket = socketOf(SSLContext.getInstance("TLS", new BouncyCastleJsseProvider()));
        BcSslProvider provider = new BcSslProvider();
        assertTrue(provider.matchesSocket(socket));
        provider.configureSocket(socket, "example.com", PROTOCOLS);
        // Bouncy Castle keeps the ALPN list in the socket's parameters, which are read back
        // through its own socket type.
        assertArrayEquals(NAMES, ((BCSSLSocket) socket).getParameters().getApplicationProtocols());
    }

    @Test
    public void androidAdapterRefusesSocketsThePlatformDoesNotSupport() throws Exception {
        SSLSocket socket = socketOf(SSLContext.getInstance("TLS"));
        AndroidSocketAdapter adapter = new AndroidSocketAdapter();
        // The default provider's socket is not one this adapter accepts. Configuring it anyway
        // fails with an IOException that carries a fixed message.
        assertFalse(adapter.matchesSocket(socket));
        IOException error = assertThrows(IOException.class, () -> adapter.configureSocket(socket, "example.com", PROTOCOLS));
        assertEquals("Android internal error", error.getMessage());
    }
}
