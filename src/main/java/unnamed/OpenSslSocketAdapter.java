/*
 * Configures TLS sockets of one class through methods that the constructor looks up by reflection.
 * It turns on session tickets, sets the host name and offers the ALPN protocols, then reads back
 * the one the socket reports as selected. Sockets of any other class are left untouched and get no
 * protocol. It never matches a socket factory and offers no trust manager.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

import okio.Buffer;

/**
 * Adapter for sockets of one class with the OpenSSL-style methods setUseSessionTickets,
 * setHostname, setAlpnProtocols and getAlpnSelectedProtocol, called by reflection.
 */
public class OpenSslSocketAdapter implements AlpnProvider {
    public final Class<?> socketClass;
    public final Method setUseSessionTickets;
    public final Method setHostname;
    public final Method getAlpnSelectedProtocol;
    public final Method setAlpnProtocols;

    public OpenSslSocketAdapter(Class<?> socketClass) throws NoSuchMethodException {
        this.socketClass = socketClass;
        // This method is searched among the class's own declared methods, not inherited ones,
        // while the other three must be public and may be inherited. Any missing method fails
        // construction with NoSuchMethodException.
        this.setUseSessionTickets = socketClass.getDeclaredMethod("setUseSessionTickets", boolean.class);
        this.setHostname = socketClass.getMethod("setHostname", String.class);
        this.getAlpnSelectedProtocol = socketClass.getMethod("getAlpnSelectedProtocol");
        this.setAlpnProtocols = socketClass.getMethod("setAlpnProtocols", byte[].class);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean matchesSocket(SSLSocket socket) {
        return socketClass.isInstance(socket);
    }

    @Override
    public boolean matchesSocketFactory(SSLSocketFactory factory) {
        return false;
    }

    @Override
    public X509TrustManager trustManager(SSLSocketFactory factory) throws IllegalAccessException {
        return null;
    }

    @Override
    public void configureSocket(SSLSocket socket, String hostname, List protocols) {
        if (!matchesSocket(socket)) {
            return;
        }
        try {
            setUseSessionTickets.invoke(socket, true);
            // A null hostname leaves the socket's host name unset.
            if (hostname != null) {
                setHostname.invoke(socket, hostname);
            }
            // Each protocol name is written with a one-byte length prefix.
            Buffer buffer = new Buffer();
            // For example, the names "h2" and "http/1.1" become the byte 2, then "h2", then the
            // byte 8, then "http/1.1".
            for (Object name : Platform.Companion.alpnProtocolNames(protocols)) {
                buffer.writeByte(((String) name).length());
                buffer.writeUtf8((String) name);
            }
            setAlpnProtocols.invoke(socket, (Object) buffer.readByteArray());
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown as AssertionError rather than reported to the
            // caller as a configuration error.
            throw new AssertionError(e);
        }
    }

    @Override
    public String getSelectedProtocol(SSLSocket socket) {
        if (!matchesSocket(socket)) {
            return null;
        }
        try {
            byte[] protocol = (byte[]) getAlpnSelectedProtocol.invoke(socket);
            // A null answer from the socket is returned as null; otherwise the bytes are decoded
            // as UTF-8.
            return protocol == null ? null : new String(protocol, StandardCharsets.UTF_8);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new AssertionError(e);
        }
    }
}
