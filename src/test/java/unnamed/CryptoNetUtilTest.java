package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B5: the HMS crypto helpers of CryptoNetUtil. */
@RunWith(RobolectricTestRunner.class)
public class CryptoNetUtilTest {

    @Test
    public void rsaOaepOutputDecryptsWithThePrivateKeyAndShaIsTheHexDigest() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.DEFAULT);
        byte[] content = "hms payload".getBytes(StandardCharsets.UTF_8);

        String encrypted = CryptoNetUtil.Companion.encryptWithBase64Key(publicKey, content);

        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(content, cipher.doFinal(CodecUtil.hexToBytes(encrypted)));
        assertEquals("", CryptoNetUtil.Companion.encryptWithBase64Key(publicKey, new byte[0]));
        assertEquals("", CryptoNetUtil.Companion.encryptWithBase64Key(
                Base64.encodeToString(new byte[] {1, 2, 3}, Base64.DEFAULT), content));

        byte[] digest = MessageDigest.getInstance("SHA-256").digest("abc".getBytes(StandardCharsets.UTF_8));
        assertEquals(CommonUtils.bytesToHex(digest), CryptoNetUtil.Companion.sha256Hex("abc"));
        assertEquals("", CryptoNetUtil.Companion.sha256Hex(""));
    }

    @Test
    public void profileUploadIsSkippedWithinAMinuteAndWhenTheProfileIsUnchanged() throws Exception {
        List<Integer> statuses = new ArrayList<>();
        ResponseSink sink = new ResponseSink() {
            @Override
            public void notifyStatus(int status) {
                statuses.add(status);
            }

            @Override
            public void notifyUpdated() {
                statuses.add(200);
            }
        };
        JSONObject profile = new JSONObject().put("age", 30);
        RpcResponseCallback callback = new RpcResponseCallback(0, profile, sink);

        ConfigRecords.timestamps[0] = System.currentTimeMillis();
        CryptoNetUtil.Companion.uploadUserProfile(null, 0, profile, callback, null);
        ConfigRecords.timestamps[0] = 0L;
        ConfigRecords.hashCodes[0] = profile.toString().hashCode();
        CryptoNetUtil.Companion.uploadUserProfile(null, 0, profile, callback, null);

        assertEquals(Arrays.asList(RpcResponseCallback.STATUS_SKIPPED, RpcResponseCallback.STATUS_UNCHANGED), statuses);
    }
}
