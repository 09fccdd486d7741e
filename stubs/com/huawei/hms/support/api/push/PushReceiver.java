// Stand-in for the HMS push SDK's receiver helper (com.huawei.hms.support.api.push.PushReceiver):
// a(intent) reads the message JSON the push intent carries as UTF-8 bytes in "msg_data"; an intent
// without readable JSON gives an empty object.
package com.huawei.hms.support.api.push;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class PushReceiver {
    public static JSONObject a(Intent intent) {
        byte[] data = intent.getByteArrayExtra("msg_data");
        if (data == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
