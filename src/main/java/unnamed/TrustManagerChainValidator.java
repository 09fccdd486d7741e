/*
 * Checks a server certificate chain for a host name through the platform's
 * X509TrustManagerExtensions and returns the chain they give back. Certificate errors are rethrown
 * as SSLPeerUnverifiedException, and validators compare equal by the identity of the wrapped trust
 * manager.
 */
package unnamed;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.CertificateChainCleaner;

public final class TrustManagerChainValidator extends CertificateChainCleaner {
    public final X509TrustManagerExtensions trustExtensions;
    public final X509TrustManager trustManager;

    public TrustManagerChainValidator(X509TrustManager trustManager, X509TrustManagerExtensions trustExtensions) {
        super();
        this.trustManager = trustManager;
        this.trustExtensions = trustExtensions;
    }

    @Override
    public final List clean(List chain, String hostname) {
        try {
            // Every list element must be an X509Certificate, or toArray throws
            // ArrayStoreException.
            X509Certificate[] certificates = (X509Certificate[]) chain.toArray(new X509Certificate[0]);
            // The auth type passed is always "RSA", whatever key the server used.
            return trustExtensions.checkServerTrusted(certificates, "RSA", hostname);
        } catch (CertificateException exc) {
            // The original message and cause are kept, so callers can see why the chain was
            // rejected.
            SSLPeerUnverifiedException sslex = new SSLPeerUnverifiedException(exc.getMessage());
            sslex.initCause(exc);
            // sneakyThrow never returns, and the throw keyword only lets the method end without a
            // return value; the checked exception leaves the method even though it is not
            // declared.
            throw sneakyThrow(sslex);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Only the trust manager instance matters here; two validators wrapping the same manager
        // are equal even if their extensions objects differ.
        return other instanceof TrustManagerChainValidator && ((TrustManagerChainValidator)other).trustManager == trustManager;
    }

    @Override
    public final int hashCode() {
        // An identity hash of the same field keeps hashCode consistent with equals.
        return System.identityHashCode(trustManager);
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
