// Stand-in for the DJX SDK's token API config builder: a fresh config from the SDK's current settings.
package com.bytedance.sdk.djx.net.token;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;

public final class TokenApiConfigUtils {
    private TokenApiConfigUtils() {
    }

    public static TokenApiConfig buildTokenApiConfig() {
        return DJXSdk.tokenApiConfig();
    }
}
