/*
 * Sends APM data by HTTP POST and holds an AES-GCM key with its encrypt and decrypt pair. Both
 * upload overloads build a body and content type and pass them to post, which opens one connection
 * per call, writes the body and counts only a 200 answer as success; any exception there is logged
 * and becomes false. getKey creates a random key once and keeps it Base64-encoded in private
 * preferences, and encrypt and decrypt take that string and share one layout: a 12-byte IV
 * followed by ciphertext and tag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Uploads of the APM SDK, and the key that protects its stored ids. */
public final class HttpUploader {
    /** POSTs the JSON body; true on HTTP 200. */
    public static boolean upload(String url, String body) {
        // The JSON text goes as UTF-8 bytes; a null body throws NullPointerException here, outside
        // post's catch.
        return post(url, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * POSTs the log files one after another to url with aid, device_id and process_name as query
     * parameters; true on HTTP 200.
     */
    public static boolean upload(String url, String appId, String deviceId, String processName, List files) throws Exception {
        // All files are joined into one in-memory body, so the whole upload must fit in memory; a
        // file that cannot be opened or read throws out of this method instead of returning false.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (Object file : files) {
            // Entries may be File objects or anything whose string form is a path;
            // try-with-resources closes each stream even when a read fails.
            try (InputStream in = new FileInputStream(file instanceof File ? (File) file : new File(String.valueOf(file)))) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
        }
        String fullUrl = url + (url.contains("?") ? "&" : "?") + "aid=" + URLEncoder.encode(appId, "UTF-8")
                + "&device_id=" + URLEncoder.encode(deviceId, "UTF-8") + "&process_name=" + URLEncoder.encode(processName, "UTF-8");
        return post(fullUrl, "application/octet-stream", body.toByteArray());
    }

    private static boolean post(String url, String contentType, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // A server that does not connect or answer within 15 seconds makes the call time out,
            // and post returns false.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200 gives false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Throwable th) {
            // Every failure, I/O or not, is logged and reported as false, so callers only ever see
            // the boolean.
            LogUtils.e(th);
            return false;
        } finally {
            // connection is still null when URL parsing or openConnection failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The app's AES key, made on first use and kept in its preferences. */
    public static synchronized String getKey() {
        // The method is synchronized so that two first calls cannot each generate and store a
        // different key; AppEnv.context must be set before the first call.
        SharedPreferences prefs = AppEnv.context.getSharedPreferences("apm_upload_key", Context.MODE_PRIVATE);
        String key = prefs.getString("key", null);
        if (key == null) {
            byte[] bytes = new byte[16];
            // 16 random bytes make an AES-128 key.
            new SecureRandom().nextBytes(bytes);
            key = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // apply writes to disk later, but the in-memory preferences already return this key on
            // the next call.
            prefs.edit().putString("key", key).apply();
        }
        return key;
    }

    /** AES-GCM with a random IV in front, Base64. */
    public static String encrypt(String key, String text) throws Exception {
        // A fresh random IV on each call, since GCM must not reuse an IV under the same key.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Output is IV, then ciphertext with the 16-byte tag: a 5-byte text gives 12 + 5 + 16 = 33
        // bytes, which is 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Reverses encrypt: the first 12 bytes are the IV and the rest is ciphertext plus tag; a wrong
     * key or altered data fails the tag check and throws.
     */
    public static String decrypt(String key, String text) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES"), new GCMParameterSpec(128, data, 0, 12));
        return new String(cipher.doFinal(data, 12, data.length - 12), StandardCharsets.UTF_8);
    }
}
