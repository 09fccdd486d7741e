package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * Tells whether a socket belongs to a given TLS provider.
 */
public interface SslSocketMatcher {
    boolean isConscryptSocket(SSLSocket sslSocket);
}
