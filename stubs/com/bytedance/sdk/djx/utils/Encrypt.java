// Stand-in for the DJX SDK's hash helper.
package com.bytedance.sdk.djx.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Encrypt {
    private Encrypt() {
    }

    /** Lower-case hex MD5 of the UTF-8 text; "" for null. */
    public static String md5ToString(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
