// Stand-in for the Douyin open SDK's authorization messages. The request travels to the Douyin app
// and the response comes back as intent extras under the KEY_ names below.
package com.bytedance.sdk.open.aweme.authorize.model;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Authorization {
    public static final String KEY_STATE = "douyin_open_state";
    public static final String KEY_SCOPE = "douyin_open_scope";
    public static final String KEY_CLIENT_KEY = "douyin_open_client_key";
    public static final String KEY_CALLER_PACKAGE = "douyin_open_caller_package";
    public static final String KEY_CALLER_LOCAL_ENTRY = "douyin_open_caller_local_entry";
    public static final String KEY_SUPPORT_LITE = "douyin_open_support_lite";
    public static final String KEY_AUTH_CODE = "douyin_open_auth_code";
    public static final String KEY_ERROR_CODE = "douyin_open_error_code";
    public static final String KEY_ERROR_MSG = "douyin_open_error_msg";

    public static class Request extends BaseReq {
        public String state;
        public String scope;
        public String clientKey;
        public String callerLocalEntry;
        public boolean isSupportLite;

        public void toBundle(Bundle bundle) {
            bundle.putString(KEY_STATE, state);
            bundle.putString(KEY_SCOPE, scope);
            bundle.putString(KEY_CLIENT_KEY, clientKey);
            bundle.putString(KEY_CALLER_LOCAL_ENTRY, callerLocalEntry);
            bundle.putBoolean(KEY_SUPPORT_LITE, isSupportLite);
        }
    }

    public static class Response extends BaseResp {
        public String state;
        public String authCode;

        public void toBundle(Bundle bundle) {
            bundle.putString(KEY_STATE, state);
            bundle.putString(KEY_AUTH_CODE, authCode);
            bundle.putInt(KEY_ERROR_CODE, errorCode);
            bundle.putString(KEY_ERROR_MSG, errorMsg);
        }

        public static Response fromBundle(Bundle bundle) {
            Response response = new Response();
            response.state = bundle.getString(KEY_STATE);
            response.authCode = bundle.getString(KEY_AUTH_CODE);
            response.errorCode = bundle.getInt(KEY_ERROR_CODE);
            response.errorMsg = bundle.getString(KEY_ERROR_MSG);
            return response;
        }
    }
}
