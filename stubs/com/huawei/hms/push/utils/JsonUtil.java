// Stand-in for the HMS push SDK's JSON reader (com.huawei.hms.push.utils.JsonUtil): a field of a
// message JSON, or the default when the message or the field is missing.
package com.huawei.hms.push.utils;

import org.json.JSONObject;

public class JsonUtil {
    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || !json.has(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null || !json.has(key)) {
            return defaultValue;
        }
        return json.optInt(key, defaultValue);
    }
}
