// Stand-in for the DJX SDK's token registration callback.
package com.bytedance.sdk.djx.net.token;

import com.bytedance.sdk.commonsdk.api.model.CommonError;
import com.bytedance.sdk.commonsdk.api.model.CommonUser;
import com.bytedance.sdk.djx.net.api.TokenRsp;

public interface TokenApiRegisterCallback {
    /** Registration waits for the did: the caller retries once it arrives. */
    void eventBusAddListener();

    void onApiSuccess(TokenRsp rsp, CommonUser user, boolean syncHistory);

    void onApiFailure(CommonError error, TokenRsp rsp, boolean syncHistory);

    void onApiFailureWhenDidDegrade(CommonError error, TokenRsp rsp);
}
