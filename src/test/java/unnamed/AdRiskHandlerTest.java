package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Security;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad-risk calls of "buymux/gromore" played from the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class AdRiskHandlerTest extends MethodChannelTestBase {
    private List<?> call(String method, Map<String, Object> arguments) {
        List<Object> replies = new ArrayList<>();
        engine.getDartExecutor().dispatch("buymux/gromore", new MethodCall(method, arguments), replies::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        return (List<?>) replies.get(0);
    }

    @Test
    public void deviceIdStaysUntilAppDataIsCleared() {
        Object first = call("adDeviceId", null).get(0);
        assertEquals(first, call("adDeviceId", null).get(0));
        activity.getSharedPreferences("buymux_ads_risk", Context.MODE_PRIVATE).edit().clear().commit();
        assertNotEquals(first, call("adDeviceId", null).get(0));
    }

    @Test
    public void riskWriteThenReadRoundTrips() {
        String scope = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
        assertEquals(null, call("riskWrite", args("scope", scope, "value", "seen:3")).get(0));
        assertEquals("seen:3", call("riskRead", args("scope", scope)).get(0));
        assertEquals("ad_risk_unavailable", call("riskRead", args("scope", "ABC")).get(0));
        assertEquals("ad_risk_unavailable", call("riskWrite", args("value", "x")).get(0));
    }

    /**
     * Robolectric has no AndroidKeyStore: riskKey and riskSign reach the key store and answer the
     * code's own error, as on a device without one.
     */
    @Test
    public void keyOperationsWithoutAKeyStoreAnswerTheCodesError() {
        assertEquals("ad_risk_unavailable", call("riskKey", null).get(0));
        byte[] bytes = {1, 2, 3};
        String keyRef = "buymux.ads.risk.v1." + call("adDeviceId", null).get(0);
        assertEquals("ad_risk_unavailable", call("riskSign", args("keyRef", keyRef, "bytes", bytes)).get(0));
        assertEquals("ad_proof_key_missing", call("adRiskProof", args("action", "signExisting", "keyRef", "other")).get(0));
    }

    @Test
    public void riskSignSignsWithTheKeyThatRiskKeyPublishes() throws Exception {
        Security.addProvider(new DeviceKeyStore());
        try {
            Map<?, ?> key = (Map<?, ?>) call("riskKey", null).get(0);
            Map<?, ?> again = (Map<?, ?>) call("riskKey", null).get(0);
            assertArrayEquals((byte[]) key.get("publicKey"), (byte[]) again.get("publicKey"));
            byte[] bytes = {1, 2, 3};
            byte[] signature = (byte[]) call("riskSign", args("keyRef", key.get("keyRef"), "bytes", bytes)).get(0);
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec((byte[]) key.get("publicKey"))));
            verifier.update(bytes);
            assertTrue(verifier.verify(signature));
            assertEquals("ad_risk_unavailable", call("riskSign", args("keyRef", "other", "bytes", bytes)).get(0));
        } finally {
            Security.removeProvider("AndroidKeyStore");
            DeviceKeyStore.KEYS.clear();
        }
    }

    private Map<?, ?> proof(Map<String, Object> arguments) throws InterruptedException {
        return (Map<?, ?>) ((List<?>) await(send("buymux/gromore", "adRiskProof", arguments))).get(0);
    }

    /** A hardware-backed device: enroll answers an attested key and its signature over the bound fields; assert reuses it. */
    @Test
    public void adRiskProofEnrollsAnAttestedKeyThatAssertReuses() throws Exception {
        Security.addProvider(new DeviceKeyStore());
        try {
            String deviceId = (String) call("adDeviceId", null).get(0);
            Map<String, Object> fields = args("provider", "ANDROID_KEY_ATTESTATION_V1", "action", "capability");
            assertEquals("", proof(fields).get("keyRef"));
            fields.putAll(args("action", "enroll", "deviceId", deviceId, "packageId", activity.getPackageName(), "os", "android",
                    "challengeId", "ch-1", "nonce", "n-1"));
            Map<?, ?> enrolled = proof(fields);
            Map<?, ?> enrollProof = (Map<?, ?>) enrolled.get("proof");
            assertEquals("ENROLL", enrollProof.get("kind"));
            assertEquals(2, ((List<?>) enrollProof.get("certChain")).size());
            byte[] publicKey = (byte[]) enrolled.get("publicKey");
            String keyDigest = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(publicKey)));
            Signature verifier = Signature.getInstance("SHA256withECDSA");
            verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(publicKey)));
            verifier.update(String.join("\n", "AD-RISK-VERIFIED-V1", "ch-1", "n-1", activity.getPackageName(), "android", deviceId,
                    "ANDROID_KEY_ATTESTATION_V1", keyDigest).getBytes());
            assertTrue(verifier.verify(Base64.getUrlDecoder().decode((String) enrolled.get("keySignature"))));
            fields.put("action", "capability");
            assertEquals(enrolled.get("keyRef"), proof(fields).get("keyRef"));
            fields.putAll(args("action", "assert", "keyRef", enrolled.get("keyRef")));
            assertEquals(args("kind", "ASSERT"), proof(fields).get("proof"));
        } finally {
            Security.removeProvider("AndroidKeyStore");
            DeviceKeyStore.KEYS.clear();
        }
    }

    @Test
    public void riskProfileDescribesTheDevice() {
        Map<String, Object> expected = args("deviceBrand", Build.MANUFACTURER, "deviceModel", Build.MODEL, "osVersion", Build.VERSION.RELEASE);
        assertEquals(expected, call("riskProfile", null).get(0));
    }
}
