// Stand-in for the DJX SDK's token model (the "data" of a token answer).
package com.bytedance.sdk.djx.net.token;

import org.json.JSONObject;

public class Token {
    public static class UserConfig {
        final JSONObject json;

        UserConfig(JSONObject json) {
            this.json = json;
        }

        public String getUserId() {
            return json.optString("user_id");
        }

        public int getUserType() {
            return json.optInt("user_type");
        }

        public String getUserOUID() {
            return json.optString("ouid");
        }

        public String getLoginType() {
            return json.optString("login_type");
        }

        public String getUserMeta() {
            return json.optString("user_meta");
        }

        public boolean getRecommendSwitch() {
            return json.optBoolean("recommend_switch", true);
        }
    }

    final JSONObject json;

    public Token(JSONObject json) {
        this.json = json;
    }

    public String getToken() {
        return json.optString("token");
    }

    /** Seconds the token stays valid. */
    public long getExpire() {
        return json.optLong("expire");
    }

    /** Milliseconds before expiry after which it is renewed. */
    public long getMin() {
        return json.optLong("min");
    }

    public boolean isSyncHistory() {
        return json.optBoolean("sync_history");
    }

    public UserConfig getUserConfig() {
        JSONObject user = json.optJSONObject("user_config");
        return new UserConfig(user == null ? new JSONObject() : user);
    }
}
