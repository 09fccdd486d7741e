// Stand-in for the DJX SDK's token API: POSTs the registration to hostWithPath + "/token/register" and
// answers the parsed TokenRsp; a code other than 0 is a failure with that code.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.djx.net.ICommonApiCallback;
import com.bytedance.sdk.djx.net.cb.NetCallback;
import com.bytedance.sdk.djx.net.req.NetBuilder;
import com.bytedance.sdk.djx.net.req.NetResponse;
import com.bytedance.sdk.djx.net.req.k.OkPostBuilder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class TokenApi {
    private TokenApi() {
    }

    public static void register(Map<String, String> params, TokenApiConfig config, ICommonApiCallback callback) {
        Map<String, String> form = new HashMap<>();
        if (config.netClientCommonParams != null) form.putAll(config.netClientCommonParams);
        form.putAll(params);
        if (config.did != null) form.put("did", config.did);
        new OkPostBuilder().params(form)
                .url(config.hostWithPath + "/token/register?siteid=" + config.siteId)
                .go(new NetCallback() {
                    @Override
                    public void onNetError(NetBuilder builder, int status, String msg, Throwable error) {
                        callback.onApiFailure(CommonError.build(status, msg), null);
                    }

                    @Override
                    public void onNetSuccess(NetBuilder builder, NetResponse response) {
                        TokenRsp rsp;
                        try {
                            rsp = new TokenRsp(new JSONObject(response.data));
                        } catch (Exception e) {
                            callback.onApiFailure(CommonError.build(-2, e.toString()), null);
                            return;
                        }
                        if (rsp.getCode() == 0) {
                            callback.onApiSuccess(rsp);
                        } else {
                            callback.onApiFailure(rsp.toDJXError(), rsp);
                        }
                    }
                });
    }
}
