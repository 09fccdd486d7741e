// Stand-in for the DJX SDK's settings helper (not on Maven Central): a() asks for the settings to
// be loaded; the stand-in counts the requests.
package com.bytedance.sdk.djx.setting;

public final class SettingsHelper {
    public static int loadRequests;

    private SettingsHelper() {
    }

    public static void a() {
        loadRequests++;
    }
}
