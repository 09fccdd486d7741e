// Stand-in for the Douyin open SDK's API factory (obfuscated name a_2): keeps the global
// configuration and creates DouYinOpenApi instances once it is set.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public final class a_2 {
    private static DouYinOpenSDKConfig sdkConfig;
    private static boolean debuggable;

    private a_2() {}

    public static void initConfig(DouYinOpenSDKConfig config) {
        sdkConfig = config;
    }

    public static void setDebuggable(boolean value) {
        debuggable = value;
    }

    /** No API can be created before initConfig. */
    public static DouYinOpenApi create(Activity activity, DouYinOpenConfig config) {
        if (sdkConfig == null || activity == null || config == null) return null;
        return new DouYinOpenApi(activity);
    }
}
