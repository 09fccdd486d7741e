// Stand-in for the DJX SDK's token answer: {"code", "msg", "did", "data": token}.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.djx.net.token.Token;

import org.json.JSONObject;

public class TokenRsp {
    final JSONObject json;

    public TokenRsp(JSONObject json) {
        this.json = json;
    }

    public int getCode() {
        return json.optInt("code", -1);
    }

    public Token getData() {
        JSONObject data = json.optJSONObject("data");
        return new Token(data == null ? new JSONObject() : data);
    }

    public String getDid() {
        return json.optString("did");
    }

    public CommonError toDJXError() {
        return CommonError.build(getCode(), json.optString("msg"));
    }
}
