// Stand-in for the Douyin open SDK's base request message.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
