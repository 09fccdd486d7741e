// Stand-in for the HMS push SDK's token codec: a(bytes) turns the raw device token into its UTF-8 string.
package com.huawei.hms.push;

import java.nio.charset.StandardCharsets;

public class a_2 {
    public static String a(byte[] token) {
        return new String(token, StandardCharsets.UTF_8);
    }
}
