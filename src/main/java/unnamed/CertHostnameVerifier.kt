/*
 * Decides whether a TLS peer certificate matches the host being connected to. Mode 0 reads the
 * first peer certificate's IP or DNS subject alternative names. It compares IPs in canonical form
 * and DNS names in lowercased, trailing-dot form, with wildcards allowed only as a whole leftmost
 * label. Any other mode passes the certificate to CertificateChecker and, if no SSLException is
 * thrown, calls TrustManagerHelper.markTrusted and returns true. DEFAULT is the shared mode-0
 * instance.
 */
package unnamed

import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.Locale
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLException
import javax.net.ssl.SSLSession
import okhttp3.internal.canParseAsIpAddress
import okhttp3.internal.toCanonicalHost
import okio.utf8Size

/**
 * Hostname verifier with two modes: mode 0 matches the host against the certificate's
 * subject alternative names, any other mode hands the certificate to [CertificateChecker].
 */
class CertHostnameVerifier(@JvmField val mode: Int) : HostnameVerifier {

    override fun verify(host: String, session: SSLSession): Boolean {
        var verified = false
        when (mode) {
            0 -> {
                // Only plain ASCII host names are accepted.
                if (host.length == host.utf8Size().toInt()) {
                    try {
                        // Index 0 is the leaf certificate; peerCertificates throws
                        // SSLPeerUnverifiedException, a subclass of SSLException, when the peer is
                        // unverified.
                        val certificate = session.peerCertificates[0]
                        verified = verifyHostname(host, certificate as X509Certificate)
                    } catch (e: SSLException) {
                        // Without a peer certificate the host stays unverified.
                    }
                }
            }
            else -> {
                try {
                    val certificate = session.peerCertificates[0] as X509Certificate
                    AppLogger.debug("", "verify: certificate is : " + certificate.subjectDN.name)
                    // verified becomes true only if check returns normally; an SSLException from
                    // check or from peerCertificates leaves it false.
                    CertificateChecker.check(host, certificate)
                    TrustManagerHelper.markTrusted()
                    verified = true
                } catch (e: SSLException) {
                    AppLogger.error("", "SSLException : " + e.message)
                }
            }
        }
        return verified
    }

    companion object {
        @JvmField
        val DEFAULT = CertHostnameVerifier(0)

        /** Returns the subject alternative names of the given type (2 = DNS name, 7 = IP address). */
        @JvmStatic
        fun subjectAltNames(certificate: X509Certificate, type: Int): List<String> {
            try {
                // The JDK returns null when the certificate has no subject alternative name
                // extension.
                val names = certificate.subjectAlternativeNames ?: return emptyList()
                val result = ArrayList<String>()
                for (entry in names) {
                    // Each entry is a list of the form [Integer type, value]. Entries shorter than
                    // two or with another type are skipped.
                    if (entry != null && entry.size >= 2 && entry[0] == type) {
                        val value = entry[1] ?: continue
                        // For the DNS (2) and IP (7) types the JDK supplies the value as a String.
                        result.add(value as String)
                    }
                }
                return result
            } catch (e: CertificateParsingException) {
                return emptyList()
            }
        }

        @JvmStatic
        fun verifyHostname(host: String, certificate: X509Certificate): Boolean {
            var hostname = host
            // IP hosts are matched only against IP entries in canonical form, so "::1" equals an
            // entry "0:0:0:0:0:0:0:1".
            if (hostname.canParseAsIpAddress()) {
                val canonicalHost = hostname.toCanonicalHost()
                for (altName in subjectAltNames(certificate, 7)) {
                    if (canonicalHost == altName.toCanonicalHost()) {
                        return true
                    }
                }
                return false
            }
            // Lowercasing happens only for all-ASCII names, where UTF-8 size equals character
            // count.
            if (hostname.length == hostname.utf8Size().toInt()) {
                hostname = hostname.lowercase(Locale.US)
            }
            for (altName in subjectAltNames(certificate, 2)) {
                // A malformed host such as ".example.com" skips every entry, so the method returns
                // false.
                if (hostname.isEmpty() || hostname.startsWith(".") || hostname.endsWith("..") ||
                    altName.isEmpty() || altName.startsWith(".") || altName.endsWith("..")
                ) {
                    continue
                }
                // Compare both names in their absolute (trailing dot) form.
                val absoluteHost = if (!hostname.endsWith(".")) "$hostname." else hostname
                var pattern = if (!altName.endsWith(".")) "$altName." else altName
                if (pattern.length == pattern.utf8Size().toInt()) {
                    pattern = pattern.lowercase(Locale.US)
                }
                if (!pattern.contains("*")) {
                    if (absoluteHost == pattern) {
                        return true
                    }
                    continue
                }
                // A wildcard only matches a single left-most label.
                if (pattern.startsWith("*.") && pattern.indexOf('*', 1) == -1 &&
                    absoluteHost.length >= pattern.length && "*." != pattern
                ) {
                    val suffix = pattern.substring(1)
                    if (absoluteHost.endsWith(suffix)) {
                        val suffixStart = absoluteHost.length - suffix.length
                        // With pattern "*.example.com.", the host "a.example.com." has suffixStart
                        // 1 and no dot before index 1, so it matches. The host "a.b.example.com."
                        // has a dot at index 1, before suffixStart 3, so it does not.
                        if (suffixStart <= 0 || absoluteHost.lastIndexOf('.', suffixStart - 1) == -1) {
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
