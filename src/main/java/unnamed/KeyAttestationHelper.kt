/*
 * Produces a hardware-backed key proof for one device. "capability" reports a stored key alias,
 * "enroll" creates an attested EC P-256 key in AndroidKeyStore, and "assert" reuses an existing
 * key. Both signing actions require the call's deviceId, packageId, os and provider to match this
 * app. They then sign a newline-joined message of those bound fields plus the public key's
 * SHA-256. The enrolled alias is kept in shared preferences under "proof.<deviceId>", which ties
 * enroll to later capability queries.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import com.ixmelio.digitalselection.make.MainActivity
import io.flutter.plugin.common.MethodCall
import org.json.JSONObject
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.Signature
import java.security.SignatureException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.ECGenParameterSpec
import java.security.spec.InvalidKeySpecException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.security.cert.X509Certificate

class KeyAttestationHelper(
  val adActivity: MainActivity,
  val deviceIdProvider: () -> String,
) {
  companion object {
    /**
     * One worker thread shared by every instance, so tasks submitted to it run one at a time in
     * submission order.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Posts work back to the main (UI) thread.
     */
    @JvmField
    val MAIN_HANDLER = Handler(Looper.getMainLooper())

    /**
     * Lowercase hex with two digits per byte; the bytes 0x0A and 0xFF give "0aff".
     */
    @JvmStatic
    fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }
  }

  /**
   * Handles the Android key attestation actions "capability", "enroll" and "assert",
   * signing the bound call fields with a hardware-backed key.
   */
  @Throws(
    IOException::class,
    InvalidAlgorithmParameterException::class,
    InvalidKeyException::class,
    KeyStoreException::class,
    NoSuchAlgorithmException::class,
    NoSuchProviderException::class,
    SignatureException::class,
    UnrecoverableKeyException::class,
    CertificateException::class,
    InvalidKeySpecException::class,
  )
  fun attest(call: MethodCall): Map<String, Any>? {
    if (call.argument<Any>("provider") != "ANDROID_KEY_ATTESTATION_V1") {
      Failures.fail("Check failed.")
      return null
    }
    val action = call.argument<String>("action")
    val deviceId = deviceIdProvider()
    // An AndroidKeyStore instance must be loaded before it can be queried.
    val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    val preferences = adActivity.getSharedPreferences("buymux_ads_risk", Context.MODE_PRIVATE)
    val existingRef = preferences.getString("proof.$deviceId", null)
    if (action == "capability") {
      // A stored alias counts only if it still has this device's prefix and still exists in the
      // keystore; otherwise keyRef is returned empty while supported stays true.
      val keyRef = existingRef?.takeIf {
        it.startsWith(KeyAlias.prefixFor(deviceId)) && keyStore.containsAlias(it)
      }.orEmpty()
      return mapOf("supported" to true, "keyRef" to keyRef)
    }
    if (action != "enroll" && action != "assert") {
      Failures.fail("Check failed.")
      return null
    }
    // Arguments are compared as Any, so a non-String value fails these checks just as a wrong
    // value does.
    if (call.argument<Any>("deviceId") != deviceId) {
      Failures.fail("Check failed.")
      return null
    }
    if (call.argument<Any>("packageId") != adActivity.packageName) {
      Failures.fail("Check failed.")
      return null
    }
    if (call.argument<Any>("os") != "android") {
      Failures.fail("Check failed.")
      return null
    }
    // Six fields in fixed order, each non-empty and free of newlines, because the message is
    // newline-joined and an embedded newline would make different field sets produce the same
    // text. The return inside the inline map exits attest itself.
    val closedFields = listOf(
      "challengeId", "nonce", "packageId", "os", "deviceId", "provider"
    ).map { key ->
      call.argument<String>(key)?.takeIf { it.isNotEmpty() && !it.contains('\n') }
        ?: run {
          Failures.fail("binding")
          return null
        }
    }
    val metadata =
      if (action == "enroll") {
        // A random UUID after the device prefix gives every enroll a new key rather than
        // overwriting an old one.
        val alias = "${KeyAlias.prefixFor(deviceId)}${UUID.randomUUID()}"
        // The attestation challenge is the SHA-256 of a tag line plus the six fields, so the
        // certificate chain is bound to this exact call.
        val canonical =
          (listOf("AD-RISK-ANDROID-ATTEST-V1") + closedFields).joinToString("\n").toByteArray()
        val challenge = MessageDigest.getInstance("SHA-256").digest(canonical)
        val pairGenerator = KeyPairGenerator.getInstance(
          KeyProperties.KEY_ALGORITHM_EC,
          "AndroidKeyStore",
        )
        pairGenerator.initialize(
          KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setAttestationChallenge(challenge)
            .build(),
        )
        val keyPair = pairGenerator.generateKeyPair()
        val info = KeyFactory.getInstance(keyPair.private.algorithm, "AndroidKeyStore")
          .getKeySpec(keyPair.private, KeyInfo::class.java)
        val certificates = keyStore.getCertificateChain(alias)
        // A key outside secure hardware, or a chain shorter than a leaf plus one issuer, is
        // deleted before reporting.
        if (!info.isInsideSecureHardware || certificates == null || certificates.size < 2) {
          keyStore.deleteEntry(alias)
          AttestationFailures.hardwareUnavailable()
          return null
        }
        // Chains are limited to eight certificates of at most 16,384 DER bytes each.
        if (certificates.size > 8) {
          Failures.fail("Check failed.")
          return null
        }
        for (certificate in certificates) {
          if (certificate.encoded.size > 16 * 1024) {
            Failures.fail("Check failed.")
            return null
          }
        }
        // Certificates are encoded as URL-safe base64 with no padding and no line breaks.
        val certChain = certificates.map {
          Base64.encodeToString(it.encoded, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        }
        val proofConfig = mapOf("kind" to "ENROLL", "certChain" to certChain)
        // Diagnostics are built only when the argument is the boolean true, and they are also
        // logged at info level.
        val diagnostics =
          if (call.argument<Any>("diagnostics") == true) {
            val formatter =
              SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
              }
            // securityLevel exists only from Android 12 (S); older versions report -1.
            mapOf(
              "generatorProvider" to pairGenerator.provider.name,
              "insideSecureHardware" to info.isInsideSecureHardware,
              "securityLevel" to
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) info.securityLevel else -1,
              "attestationChallengeHex" to challenge.toHex(),
              "publicKeySha256" to
                MessageDigest.getInstance("SHA-256").digest(keyPair.public.encoded).toHex(),
              "leafPublicKeyMatches" to
                Arrays.equals(certificates.first().publicKey.encoded, keyPair.public.encoded),
              "certificates" to certificates.mapIndexed { index, certificate ->
                val x509 = certificate as X509Certificate
                // Dates are formatted in UTC, and each entry carries the DER size and SHA-256 of
                // its certificate.
                mapOf(
                  "index" to index,
                  "subject" to x509.subjectX500Principal.name,
                  "issuer" to x509.issuerX500Principal.name,
                  "notBefore" to formatter.format(x509.notBefore),
                  "notAfter" to formatter.format(x509.notAfter),
                  "derBytes" to x509.encoded.size,
                  "derSha256" to
                    MessageDigest.getInstance("SHA-256").digest(x509.encoded).toHex(),
                )
              },
            )
              .also { Log.i("AdProofAudit", JSONObject(it).toString()) }
          } else {
            null
          }
        // commit() writes synchronously and returns false on failure. The new alias replaces any
        // earlier one for this device.
        val committed = adActivity.getSharedPreferences("buymux_ads_risk", Context.MODE_PRIVATE)
          .edit().putString("proof.$deviceId", alias)
          .commit()
        if (!committed) {
          Failures.fail("Check failed.")
          return null
        }
        Triple(alias, proofConfig, diagnostics)
      } else {
        // The assert path needs a keyRef with this device's prefix; a missing keystore entry
        // throws instead of going through Failures.
        val alias = call.argument<String>("keyRef") ?: run {
          Failures.fail("key reference")
          return null
        }
        if (!alias.startsWith(KeyAlias.prefixFor(deviceId))) {
          Failures.fail("Check failed.")
          return null
        }
        if (!keyStore.containsAlias(alias)) throw UnrecoverableKeyException()
        Triple(alias, mapOf("kind" to "ASSERT"), null)
      }
    val alias = metadata.first
    val proofConfig = metadata.second
    val diagnostics = metadata.third
    // For both actions the public key is read back from the keystore certificate.
    val publicKey = keyStore.getCertificate(alias).publicKey.encoded
    val keyDigest =
      MessageDigest.getInstance("SHA-256").digest(publicKey).joinToString("") { "%02x".format(it) }
    // Eight lines with no trailing newline: the tag, the six fields and the lowercase hex key
    // digest.
    val message = (listOf("AD-RISK-VERIFIED-V1") + closedFields + keyDigest).joinToString("\n")
    val signature =
      Signature.getInstance("SHA256withECDSA").run {
        // AndroidKeyStore keys take no password, hence the null.
        initSign(keyStore.getKey(alias, null) as PrivateKey)
        update(message.toByteArray())
        sign()
      }
    // publicKey is returned as raw bytes, while the signature is base64 text.
    return mutableMapOf<String, Any>().apply {
      put("keyRef", alias)
      put("publicKey", publicKey)
      put(
        "keySignature",
        Base64.encodeToString(
          signature,
          Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP,
        ),
      )
      put("proof", proofConfig)
      diagnostics?.let { put("diagnostics", it) }
    }
  }
}
