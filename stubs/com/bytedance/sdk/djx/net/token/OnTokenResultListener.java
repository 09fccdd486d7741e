// Stand-in for the DJX SDK's token result listener.
package com.bytedance.sdk.djx.net.token;

import com.bytedance.sdk.commonsdk.api.model.CommonError;

public interface OnTokenResultListener {
    void onTokenResult(boolean success, CommonError error);
}
