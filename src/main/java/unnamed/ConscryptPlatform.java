/*
 * Adapts Conscrypt-backed TLS sockets for OkHttp: it recognises Conscrypt sockets, sets session
 * tickets and ALPN protocols on them, and reads back the negotiated protocol. Socket factories are
 * never matched and no trust manager is extracted, so those calls give false and null. Whether it
 * is supported is answered by OkHttp's own Conscrypt platform check.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;

import okhttp3.internal.platform.Platform;

public final class ConscryptPlatform implements AlpnProvider {
    public static final SslPlatformFactory instance = new SslPlatformFactory();

    @Override
    public final boolean matchesSocket(SSLSocket socket) {
        return Conscrypt.isConscrypt(socket);
    }

    @Override
    public final String getSelectedProtocol(SSLSocket socket) {
        // A socket that is not a Conscrypt socket yields null, so no protocol is reported for it.
        if (matchesSocket(socket)) {
            return Conscrypt.getApplicationProtocol(socket);
        }
        return null;
    }

    @Override
    public final X509TrustManager trustManager(SSLSocketFactory factory) {
        return null;
    }

    @Override
    public final boolean matchesSocketFactory(SSLSocketFactory factory) {
        return false;
    }

    @Override
    public final void configureSocket(SSLSocket socket, String hostname, List protocols) {
        // Sockets from other providers are left untouched.
        if (matchesSocket(socket)) {
            Conscrypt.setUseSessionTickets(socket, true);
            // OkHttp's Platform helper turns the protocol list into ALPN name strings before they
            // are set.
            Conscrypt.setApplicationProtocols(socket, (String[]) Platform.Companion.alpnProtocolNames(protocols).toArray(new String[0]));
        }
    }

    @Override
    public final boolean isSupported() {
        return okhttp3.internal.platform.ConscryptPlatform.Companion.isSupported();
    }
}
