/*
 * Tests the crypto and profile-upload helpers on CryptoNetUtil.Companion. The crypto test checks
 * that the RSA-OAEP output, written as hex, decrypts with the matching private key, and that bad
 * input gives empty strings. The upload tests drive uploadUserProfile through the static
 * ConfigRecords arrays, one slot each for the last-upload timestamp and the stored profile hash,
 * and a ResponseSink that logs each status it hears; a local HTTP server answers the profile
 * endpoint.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.apm.applog.AppLog;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        // The key goes in as base64 of the encoded public key and the result comes back as hex,
        // hence hexToBytes before decrypting with the OAEP SHA-256 transform.
        String encrypted = CryptoNetUtil.Companion.encryptWithBase64Key(publicKey, content);

        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(content, cipher.doFinal(CodecUtil.hexToBytes(encrypted)));
        // Empty content and a key that is not a valid public key both yield "" rather than an
        // exception.
        assertEquals("", CryptoNetUtil.Companion.encryptWithBase64Key(publicKey, new byte[0]));
        assertEquals("", CryptoNetUtil.Companion.encryptWithBase64Key(
                Base64.encodeToString(new byte[] {1, 2, 3}, Base64.DEFAULT), content));

        byte[] digest = MessageDigest.getInstance("SHA-256").digest("abc".getBytes(StandardCharsets.UTF_8));
        // sha256Hex matches the hex of the platform SHA-256 digest, but empty input gives ""
        // instead of the digest of no bytes.
        assertEquals(CommonUtils.bytesToHex(digest), CryptoNetUtil.Companion.sha256Hex("abc"));
        assertEquals("", CryptoNetUtil.Companion.sha256Hex(""));
    }

    private final List<Integer> statuses = new ArrayList<>();
    /**
     * notifyUpdated is logged as 200, so a success and a raw server status land in the same list.
     */
    private final ResponseSink sink = new ResponseSink() {
        @Override
        public void notifyStatus(int status) {
            statuses.add(status);
        }

        @Override
        public void notifyUpdated() {
            statuses.add(200);
        }
    };

    @Test
    public void profileUploadIsSkippedWithinAMinuteAndWhenTheProfileIsUnchanged() throws Exception {
        JSONObject profile = new JSONObject().put("age", 30);
        RpcResponseCallback callback = new RpcResponseCallback(0, profile, sink);

        // A slot-0 timestamp of now makes the first call report skipped; with the timestamp
        // cleared and the profile's string hash stored, the second call reports unchanged.
        ConfigRecords.timestamps[0] = System.currentTimeMillis();
        CryptoNetUtil.Companion.uploadUserProfile(null, 0, profile, callback, null);
        ConfigRecords.timestamps[0] = 0L;
        ConfigRecords.hashCodes[0] = profile.toString().hashCode();
        CryptoNetUtil.Companion.uploadUserProfile(null, 0, profile, callback, null);

        assertEquals(Arrays.asList(RpcResponseCallback.STATUS_SKIPPED, RpcResponseCallback.STATUS_UNCHANGED), statuses);
    }

    /** The profile server is played here: it refuses the first upload and takes the second. */
    @Test
    public void aChangedProfileIsPostedUntilTheServerTakesItAndTheSinkHearsEachAnswer() throws Exception {
        List<String> posted = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            posted.add(exchange.getRequestURI().getPath());
            // The first request gets 503 and every later one 200.
            exchange.sendResponseHeaders(posted.size() == 1 ? 503 : 200, -1);
            exchange.close();
        });
        server.start();
        new AppLog(RuntimeEnvironment.getApplication(), "profile");
        ProfileContext profile = new ProfileContext(new ProfileContext.Device(new JSONObject().put("device_id", "d1"), "42",
                new JSONObject().put("sdk_version", "6").put("tz_offset", 8)),
                new ProfileContext.UriConfig("http://127.0.0.1:" + server.getAddress().getPort()));
        JSONObject event = new JSONObject().put("age", 31);
        // Clearing slot 1's timestamp keeps the one-minute window from skipping these calls.
        ConfigRecords.timestamps[1] = 0L;
        try {
            // Both calls carry the same event: the 503 leaves no hash recorded, so the second call
            // is not seen as unchanged and posts again.
            CryptoNetUtil.Companion.uploadUserProfile(profile, 1, event, sink, null);
            CryptoNetUtil.Companion.uploadUserProfile(profile, 1, event, sink, null);
        } finally {
            server.stop(0);
        }
        assertEquals(Arrays.asList(503, 200), statuses);
        // Both posts go to the path built from the device's "42" value.
        assertEquals(Collections.nCopies(2, "/service/api/v3/userprofile/42/synchronize"), posted);
        // Only after the 200 is the event's string hash stored in slot 1.
        assertEquals(event.toString().hashCode(), ConfigRecords.hashCodes[1]);
    }
}
