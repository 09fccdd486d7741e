// Stand-in for the DJX SDK's API callback.
package com.bytedance.sdk.djx.net;

import com.bytedance.sdk.commonsdk.api.model.CommonError;

public interface ICommonApiCallback {
    void onApiSuccess(Object data);

    void onApiFailure(CommonError error, Object data);
}
