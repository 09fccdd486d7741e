package unnamed

import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import org.bouncycastle.jsse.BCSSLSocket

class BcSslProvider : TlsSocketAdapter {
    override fun isSupported(): Boolean {
        return PlatformFlags.isSupported
    }

    override fun isFactorySupported(sslSocketFactory: SSLSocketFactory): Boolean = false

    override fun getTrustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? = null

    override fun isHandshakeSupported(socket: SSLSocket): Boolean = false

    override fun configureProtocols(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<@JvmSuppressWildcards Protocol>,
    ) {
        // isHandshakeSupported is false for every socket here, so the cast below is reached only
        // if that check changes.
        if (!isHandshakeSupported(socket)) return
        val bcSocket = socket as BCSSLSocket
        bcSocket.parameters = bcSocket.parameters.apply {
            applicationProtocols = protocols.protocolNames().toTypedArray()
        }
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        // An empty or null protocol is reported as null; a socket that is not a BCSSLSocket throws
        // ClassCastException.
        return (socket as BCSSLSocket).applicationProtocol.takeIf { !it.isNullOrEmpty() }
    }

    companion object {
        @JvmField
        val factory = BcSslProviderFactory()
    }
}
