package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCbcUtilsTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @Test
    public void mixedIvStringDecryptsOnlyWithItsKey() {
        String mixed = AesCbcUtils.INSTANCE.encryptString("hello 世界", KEY);
        assertNotEquals(mixed, AesCbcUtils.INSTANCE.encryptString("hello 世界", KEY));
        assertEquals("hello 世界", AesCbcUtils.INSTANCE.decryptString(mixed, KEY));
        assertEquals("", AesCbcUtils.INSTANCE.decryptString(mixed, "fedcba9876543210".getBytes(StandardCharsets.UTF_8)));
        assertEquals("", AesCbcUtils.INSTANCE.decryptString(mixed.substring(0, 40), KEY));
    }

    @Test
    public void agcKeyIsDerivedFromThreeEqualHexParts() {
        String a = "00112233445566778899aabbccddeeff";
        String b = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";
        AesKeyParams params = new AesKeyParams("PBKDF2WithHmacSHA1", 16, "a1b2c3d4", a, b, a, 1000);
        SecretKeySpec key = AesCbcUtils.INSTANCE.buildAesKey(params);
        assertEquals(16, key.getEncoded().length);
        assertArrayEquals(key.getEncoded(), AesCbcUtils.INSTANCE.buildAesKey(params).getEncoded());
        AesKeyParams otherC = new AesKeyParams("PBKDF2WithHmacSHA1", 16, "a1b2c3d4", a, b, b, 1000);
        assertNotEquals(new String(key.getEncoded(), StandardCharsets.ISO_8859_1),
                new String(AesCbcUtils.INSTANCE.buildAesKey(otherC).getEncoded(), StandardCharsets.ISO_8859_1));
        AesKeyParams shortPart = new AesKeyParams("PBKDF2WithHmacSHA1", 16, "a1b2c3d4", a, b, "0011", 1000);
        assertThrows(IllegalStateException.class, () -> AesCbcUtils.INSTANCE.buildAesKey(shortPart));
    }

    @Test
    public void decryptWithIvSkipsLeadingByteAndReadsIv() throws Exception {
        SecretKeySpec key = new SecretKeySpec(KEY, "AES");
        byte[] iv = SecureRandomUtil.randomBytes(16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal("payload".getBytes(StandardCharsets.UTF_8));
        byte[] input = new byte[1 + 16 + encrypted.length];
        input[0] = 7;
        System.arraycopy(iv, 0, input, 1, 16);
        System.arraycopy(encrypted, 0, input, 17, encrypted.length);
        assertEquals("payload", new String(AesCbcUtils.INSTANCE.decryptWithIv(key, input), StandardCharsets.UTF_8));
        assertThrows(NullPointerException.class, () -> AesCbcUtils.INSTANCE.decryptWithIv(null, input));
    }
}
