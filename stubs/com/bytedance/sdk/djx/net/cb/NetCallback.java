// Stand-in for the DJX SDK's network callback.
package com.bytedance.sdk.djx.net.cb;

import com.bytedance.sdk.djx.net.req.NetBuilder;
import com.bytedance.sdk.djx.net.req.NetResponse;

public abstract class NetCallback {
    public void onNetError(NetBuilder builder, int status, String msg, Throwable error) {
    }

    public void onNetSuccess(NetBuilder builder, NetResponse response) {
    }
}
