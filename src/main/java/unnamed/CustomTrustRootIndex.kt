/*
 * Adapts a platform trust manager to OkHttp's trust-root lookup by invoking a reflectively
 * obtained method that returns the trust anchor for a certificate.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.TrustAnchor
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.TrustRootIndex

data class CustomTrustRootIndex(
  val trustManager: X509TrustManager,
  val findByIssuerAndSignatureMethod: Method,
) : TrustRootIndex {
  override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
    try {
      val trustAnchor = findByIssuerAndSignatureMethod.invoke(trustManager, cert) as TrustAnchor
      return trustAnchor.trustedCert
    } catch (e: IllegalAccessException) {
      throw AssertionError("unable to get issues and signature", e)
    } catch (e: InvocationTargetException) {
      // A failure thrown inside the invoked method is treated as no trusted root for this
      // certificate.
      return null
    }
  }
}
