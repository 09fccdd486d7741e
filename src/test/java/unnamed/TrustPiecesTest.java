/*
 * Checks TrustManagerChainValidator against a trust manager whose three-argument, host-aware
 * checkServerTrusted is the one that X509TrustManagerExtensions reaches. The manager logs every
 * host check and rejects one host. This lets the test see a passing clean, a rejection turned into
 * an SSLPeerUnverifiedException, and an equality check that ignores the extensions argument.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.http.X509TrustManagerExtensions;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrustPiecesTest {

    /** Trust manager with the host-aware check the platform extensions call. */
    public static class HostTrustManager implements X509TrustManager {
        /**
         * Records the authType and host of each host-aware check, in call order.
         */
        final List<String> checks = new ArrayList<>();

        /**
         * This is not an override. X509TrustManagerExtensions looks this signature up on the
         * wrapped manager and calls it.
         */
        public List<X509Certificate> checkServerTrusted(X509Certificate[] chain, String authType, String host) throws CertificateException {
            checks.add(authType + " " + host);
            if (host.equals("evil.example")) {
                throw new CertificateException("untrusted " + host);
            }
            // Every accepted host gets an empty list as its checked chain.
            return Collections.emptyList();
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    @Test
    public void chainCleanerAsksTheExtensionsAndTurnsRejectionsIntoPeerErrors() {
        HostTrustManager trustManager = new HostTrustManager();
        TrustManagerChainValidator validator = new TrustManagerChainValidator(trustManager, new X509TrustManagerExtensions(trustManager));

        // An empty chain is passed, yet the validator still consults the extensions, which is how
        // the good.example entry gets recorded.
        assertEquals(Collections.emptyList(), validator.clean(Collections.emptyList(), "good.example"));
        SSLPeerUnverifiedException error = assertThrows(SSLPeerUnverifiedException.class,
                () -> validator.clean(Collections.emptyList(), "evil.example"));
        // The CertificateException's message becomes the peer error's message, and the exception
        // itself is kept as the cause.
        assertEquals("untrusted evil.example", error.getMessage());
        assertTrue(error.getCause() instanceof CertificateException);
        // RSA is supplied by the validator, not by the test, for both checks.
        assertEquals(List.of("RSA good.example", "RSA evil.example"), trustManager.checks);
        // Equality holds with a null extensions argument, so it depends on the trust manager
        // alone.
        assertEquals(validator, new TrustManagerChainValidator(trustManager, null));
    }
}
