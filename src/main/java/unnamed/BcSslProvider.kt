/*
 * Lets OkHttp negotiate ALPN on BouncyCastle JSSE sockets. Sockets are matched by type,
 * configureSocket writes the protocol names into the socket's parameters, and getSelectedProtocol
 * reads back the protocol that was agreed.
 */
package unnamed

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import org.bouncycastle.jsse.BCSSLSocket

class BcSslProvider : AlpnProvider {
    override fun isSupported(): Boolean {
        return BouncyCastlePlatform.isSupported
    }

    /**
     * Returning false here, and null from trustManager, keeps this provider out of any
     * trust-manager lookup that starts from a socket factory.
     */
    override fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean = false

    override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? = null

    override fun matchesSocket(socket: SSLSocket): Boolean = socket is BCSSLSocket

    override fun configureSocket(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<*>,
    ) {
        // Only BouncyCastle sockets are configured; others are left as they are.
        if (!matchesSocket(socket)) return
        val bcSocket = socket as BCSSLSocket
        bcSocket.parameters = bcSocket.parameters.apply {
            applicationProtocols = Platform.alpnProtocolNames(protocols as List<Protocol>).toTypedArray()
        }
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // A null or empty selection is reported as null; a socket that is not a BCSSLSocket makes
        // the cast throw.
        return (socket as BCSSLSocket).applicationProtocol.takeIf { !it.isNullOrEmpty() }
    }

    companion object {
        @JvmField
        val factory = BcSslProviderFactory()
    }
}
