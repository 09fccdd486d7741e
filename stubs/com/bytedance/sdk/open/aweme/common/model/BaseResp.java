// Stand-in for the Douyin open SDK's base response message: 0 is success, anything else an error.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;
}
