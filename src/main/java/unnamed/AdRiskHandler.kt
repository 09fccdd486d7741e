/*
 * Serves a Flutter method channel for ad risk checks. It keeps a random per-install id in private
 * preferences and creates an EC signing key in the Android keystore whose alias embeds that id. It
 * signs caller bytes with that key and stores small journal strings keyed by scope. Proof requests
 * go to a background helper, and a signExisting request is rerouted through the riskSign branch.
 * The other methods run inline, and any exception they throw becomes an ad_risk_unavailable error.
 * Because the alias depends on the id, clearing the preferences yields a new id and so a new key.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.ixmelio.digitalselection.make.MainActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.UUID

/**
 * 广告风控通道：安装随机 id、设备签名密钥与本地风控日志的存取。
 */
class AdRiskHandler(val activity: MainActivity) {
    // 设备签名密钥的别名由安装随机 id 派生。
    val keyAlias: String
        get() = "buymux.ads.risk.v1.${installationId()}"

    /**
     * Synchronized so that concurrent first calls cannot each generate and store a different id;
     * the id is created once and read back on every later call.
     */
    @Synchronized
    fun installationId(): String {
        val preferences = activity.getSharedPreferences("buymux_ads_risk", Context.MODE_PRIVATE)
        preferences.getString("installation", null)?.let { return it }
        val installation = UUID.randomUUID().toString()
        // commit writes synchronously; if it reports failure, check throws IllegalStateException
        // instead of returning an id that was never persisted.
        check(preferences.edit().putString("installation", installation).commit())
        return installation
    }

    /**
     * The helper is built on the first proof request and gets a reference to installationId, so it
     * reads the same id as this class.
     */
    val lazyWorker = lazy { KeyAttestationHelper(activity, ::installationId) }

    fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "adRiskProof") {
            if (call.argument<Any>("action") == "signExisting") {
                // 只接受当前安装的密钥别名，随后按 riskSign 签名。
                val keyRef = call.argument<Any>("keyRef")
                // Any other reference, including null, is refused with ad_proof_key_missing
                // without touching the keystore.
                if (keyRef == keyAlias) {
                    onMethodCall(MethodCall("riskSign", call.arguments), MainThreadMethodResult(result))
                } else {
                    result.error("ad_proof_key_missing", "原设备密钥不可用", null)
                }
                return
            }
            // 证明在后台执行器上生成，不阻塞平台通道线程。
            KeyAttestationHelper.executor.execute(TaskRunnable(0, lazyWorker.value, call, result))
            return
        }
        try {
            when (call.method) {
                "riskKey" -> {
                    val keyStore = KeyStore.getInstance("AndroidKeyStore")
                    keyStore.load(null)
                    val alias = keyAlias
                    // The pair is generated only when the alias is absent, so repeated riskKey
                    // calls return the same P-256 public key for one install id.
                    if (!keyStore.containsAlias(alias)) {
                        KeyPairGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore",
                        ).apply {
                            initialize(
                                KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                                    .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                                    .setDigests(KeyProperties.DIGEST_SHA256)
                                    .build(),
                            )
                            generateKeyPair()
                        }
                    }
                    val deviceId = installationId()
                    // publicKey holds the encoded bytes of the certificate's public key; keyRef is
                    // what a later riskSign or signExisting call must send back.
                    result.success(mapOf(
                        "deviceId" to deviceId,
                        "keyRef" to alias,
                        "publicKey" to keyStore.getCertificate(alias).publicKey.encoded,
                    ))
                }
                "riskSign" -> {
                    val keyRef = call.argument<String>("keyRef") ?: throw IllegalStateException("key")
                    // 除当前别名外，另接受由安装 id 派生的别名形态。
                    check(keyRef == keyAlias || keyRef.startsWith(KeyAlias.prefixFor(installationId())))
                    // A missing bytes argument throws; a payload of 16384 bytes passes the size
                    // check below, while 16385 bytes fails it and the caller gets
                    // ad_risk_unavailable.
                    val bytes = call.argument<ByteArray>("bytes") ?: throw IllegalStateException("bytes")
                    // 单次签名内容不超过 16 KiB。
                    check(bytes.size <= 16 * 1024)
                    val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                    result.success(
                        Signature.getInstance("SHA256withECDSA").run {
                            // If no key exists under keyRef, getKey returns null, the cast throws,
                            // and the catch reports ad_risk_unavailable.
                            initSign(keyStore.getKey(keyRef, null) as PrivateKey)
                            update(bytes)
                            sign()
                        },
                    )
                }
                "riskRead" -> {
                    val scope = call.argument<String>("scope") ?: throw IllegalStateException("scope")
                    // The scope must be exactly 64 lowercase hex characters; uppercase, shorter or
                    // longer strings fail, so journal keys always have the form journal. plus that
                    // string.
                    check(scope.matches(Regex("[0-9a-f]{64}")))
                    // Returns null when nothing was stored for the scope.
                    result.success(
                        activity.getSharedPreferences("buymux_ads_risk", Context.MODE_PRIVATE)
                            .getString("journal.$scope", null),
                    )
                }
                "riskWrite" -> {
                    val scope = call.argument<String>("scope") ?: throw IllegalStateException("scope")
                    check(scope.matches(Regex("[0-9a-f]{64}")))
                    // A null value passed to putString removes the entry; a failed commit makes
                    // check throw, and the caller gets an error.
                    check(
                        activity.getSharedPreferences("buymux_ads_risk", Context.MODE_PRIVATE)
                            .edit().putString("journal.$scope", call.argument<String>("value")).commit(),
                    )
                    result.success(null)
                }
                "riskProfile" -> result.success(
                    mapOf(
                        "deviceBrand" to Build.MANUFACTURER,
                        "deviceModel" to Build.MODEL,
                        "osVersion" to Build.VERSION.RELEASE,
                    ),
                )
            }
        } catch (_: Exception) {
            // Every failure in these branches, whether a failed check, a missing argument or a
            // keystore error, collapses into this one error code with no detail.
            result.error("ad_risk_unavailable", "设备验证不可用，请稍后重试", null)
        }
    }
}
