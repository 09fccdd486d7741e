// Stand-in for APM Insight's config accessor (com.apm.insight.c): j() gives the app id the SDK
// was started with, i(aid) the device id known for that app id.
package com.apm.insight;

import java.util.concurrent.ConcurrentHashMap;

public final class c {
    public static volatile String appId;
    public static final ConcurrentHashMap<String, String> deviceIds = new ConcurrentHashMap<>();

    public static String j() {
        return appId;
    }

    public static String i(String aid) {
        return aid == null ? null : deviceIds.get(aid);
    }
}
