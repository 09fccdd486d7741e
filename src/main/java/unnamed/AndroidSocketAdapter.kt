/*
 * Adds ALPN support to TLS sockets through Android's SSLSockets API on Android 10 (API 29) and
 * later. isSupported gates its use, and matchesSocket accepts the sockets the platform recognises.
 * configureSocket turns on session tickets and sets the ALPN list before the handshake, and
 * getSelectedProtocol reads the negotiated protocol afterwards. It never claims a socket factory
 * and supplies no trust manager.
 */
package unnamed

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import java.io.IOException
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol
import okhttp3.internal.platform.Platform

class AndroidSocketAdapter : AlpnProvider {
    override fun isSupported(): Boolean {
        return Platform.isAndroid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    override fun matchesSocket(tlsSocket: SSLSocket): Boolean {
        return SSLSockets.isSupportedSocket(tlsSocket)
    }

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(tlsSocket: SSLSocket): String? {
        return tlsSocket.applicationProtocol.let {
            // An empty applicationProtocol means nothing was negotiated, so it becomes null.
            if (it == "") null else it
        }
    }

    override fun trustManager(sslSocketFactory: SSLSocketFactory): X509TrustManager? {
        return null
    }

    override fun matchesSocketFactory(sslSocketFactory: SSLSocketFactory): Boolean {
        return false
    }

    @SuppressLint("NewApi")
    @Throws(IOException::class)
    override fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<*>,
    ) {
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)

            val sslParameters = sslSocket.sslParameters
            // getSSLParameters returns a copy, so the edited parameters must be written back to
            // the socket.
            sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols as List<Protocol>).toTypedArray()

            sslSocket.sslParameters = sslParameters
        } catch (illegalArgumentException: IllegalArgumentException) {
            // The platform's IllegalArgumentException is rethrown as IOException, so callers
            // handle it as a connection failure.
            throw IOException("Android internal error", illegalArgumentException)
        }
    }
}
