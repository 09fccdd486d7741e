// Stand-in for the DJX SDK's network response: HTTP code and body text.
package com.bytedance.sdk.djx.net.req;

public class NetResponse {
    public final int code;
    public final String data;

    public NetResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
