package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Finds the ALPN adapter for a socket's class.
 */
public interface IdentifierLookup {
    AlpnProvider findOpenSslSocket(SSLSocket sslSocket) throws NoSuchMethodException;
}
