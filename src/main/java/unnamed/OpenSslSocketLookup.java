package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Finds the ALPN adapter for a socket's class.
 */
public interface OpenSslSocketLookup {
    AlpnProvider findOpenSslSocket(SSLSocket sslSocket) throws NoSuchMethodException;
}
