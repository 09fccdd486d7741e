package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;

/** Strict check of a server certificate: it must be in its validity period and name the host. */
public final class CertificateChecker {
    public static void check(String host, X509Certificate certificate) throws SSLException {
        try {
            certificate.checkValidity();
        } catch (CertificateException e) {
            throw new SSLException("certificate not valid now: " + e.getMessage(), e);
        }
        if (!CertHostnameVerifier.verifyHostname(host, certificate)) {
            throw new SSLException("hostname " + host + " not in certificate");
        }
    }
}
