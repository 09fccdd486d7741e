// Stand-in for the Douyin open SDK's host network call: one request, executed once.
package com.bytedance.sdk.open.aweme.core.net;

public interface IOpenHostNetCall {
    OpenHostResponse execute();

    void cancel();

    OpenHostRequest getRequest();
}
