/*
 * Checks the hostname verifier against one parsed certificate. session() builds a dynamic-proxy
 * SSLSession whose only working method hands back that certificate, and each test passes host
 * strings to verify(). The first test covers name, wildcard and address matching through the
 * shared DEFAULT instance. The second covers the instance built with argument 1, which also sets
 * the static TrustManagerHelper.trusted flag, so that test clears the flag before checking it.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertHostnameVerifierTest {
    // Self-signed, valid 2026-12-16 to 2036-12-13, SAN: *.example.com, api.test.org, 127.0.0.1, ::1
    private static final String PEM = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBxDCCAWugAwIBAgIUCvFEmUolNLI/m4nMQv06FgTdlqYwCgYIKoZIzj0EAwIw\n"
            + "FzEVMBMGA1UEAwwMYXBpLnRlc3Qub3JnMB4XDTI2MTIxNjE5NTgyNVoXDTM2MTIx\n"
            + "MzE5NTgyNVowFzEVMBMGA1UEAwwMYXBpLnRlc3Qub3JnMFkwEwYHKoZIzj0CAQYI\n"
            + "KoZIzj0DAQcDQgAEuhgNQNIicmst73qhZDkyoe62kAxDlSUo+kk6VTU7Z4xzMqmL\n"
            + "dZX0Sdv66ZUxZ3Xb1yURXBPt9H4ut12HEugG2aOBlDCBkTAdBgNVHQ4EFgQU6VwL\n"
            + "WZINgj6mOOc5Kw3k6RtnkecwHwYDVR0jBBgwFoAU6VwLWZINgj6mOOc5Kw3k6Rtn\n"
            + "kecwDwYDVR0TAQH/BAUwAwEB/zA+BgNVHREENzA1gg0qLmV4YW1wbGUuY29tggxh\n"
            + "cGkudGVzdC5vcmeHBH8AAAGHEAAAAAAAAAAAAAAAAAAAAAEwCgYIKoZIzj0EAwID\n"
            + "RwAwRAIgX9kLmZUagGV6+E73gwf1MB8vpqF0hbS0Ys9UJsj0xsYCIDCnGSXpB0Gr\n"
            + "ggU60sJ09DGSzBsuaaoyG3WnkK5mmnoQ\n"
            + "-----END CERTIFICATE-----\n";

    /**
     * Parses the PEM text with the platform X.509 factory on every call, so each test gets its own
     * certificate object; US-ASCII is enough because PEM is base64 text between header lines.
     */
    private static SSLSession session() throws Exception {
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(PEM.getBytes(StandardCharsets.US_ASCII)));
        // Every SSLSession method except getPeerCertificates throws, so a verifier that reads any
        // other session data fails these tests at once instead of receiving nulls.
        return (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class[]{SSLSession.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getPeerCertificates")) {
                        return new Certificate[]{cert};
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    @Test
    public void acceptsHostsTheCertificateNamesAndRefusesOthers() throws Exception {
        SSLSession session = session();
        CertHostnameVerifier verifier = CertHostnameVerifier.DEFAULT;
        // Mixed case in the host still matches, so names are compared without regard to case.
        assertTrue(verifier.verify("API.test.org", session));
        assertTrue(verifier.verify("a.example.com", session));
        assertTrue(verifier.verify("127.0.0.1", session));
        // The fully written IPv6 loopback is accepted for the certificate's compressed entry, so
        // addresses are matched by value rather than by text.
        assertTrue(verifier.verify("0:0:0:0:0:0:0:1", session));
        // A wildcard covers exactly one label: a host with two labels in front and the bare domain
        // are both refused.
        assertFalse(verifier.verify("a.b.example.com", session));
        assertFalse(verifier.verify("example.com", session));
        assertFalse(verifier.verify("other.org", session));
        assertFalse(verifier.verify("127.0.0.2", session));
    }

    @Test
    public void strictModeChecksHostAndMarksTrusted() throws Exception {
        SSLSession session = session();
        CertHostnameVerifier verifier = new CertHostnameVerifier(1);
        // The flag is static and outlives each test, so it is reset first; a refused host must
        // leave it false, and only the accepted host sets it.
        TrustManagerHelper.trusted = false;
        assertFalse(verifier.verify("other.org", session));
        assertFalse(TrustManagerHelper.trusted);
        assertTrue(verifier.verify("api.test.org", session));
        assertTrue(TrustManagerHelper.trusted);
    }
}
