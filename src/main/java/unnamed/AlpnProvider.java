package unnamed;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Adapter for one kind of TLS socket: tells whether it handles a socket or factory, sets the
 * host name and ALPN protocols, and reads the negotiated protocol.
 */
public interface AlpnProvider {
    boolean isSupported();

    boolean matchesSocket(SSLSocket socket);

    String getSelectedProtocol(SSLSocket socket);

    X509TrustManager trustManager(SSLSocketFactory factory) throws IllegalAccessException;

    boolean matchesSocketFactory(SSLSocketFactory factory);

    void configureSocket(SSLSocket socket, String hostname, List protocols) throws IOException;
}
