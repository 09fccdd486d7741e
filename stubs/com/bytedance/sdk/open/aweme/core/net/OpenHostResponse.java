// Stand-in for the Douyin open SDK's host response: what the network service answers.
package com.bytedance.sdk.open.aweme.core.net;

public class OpenHostResponse {
    public final int code;
    public final String message;
    public final String url;
    public final OpenNetHeaders headers;
    public final OpenResponseBody body;
    public final Throwable throwable;

    public OpenHostResponse(int code, String message, String url, OpenNetHeaders headers, OpenResponseBody body,
                            Throwable throwable) {
        this.code = code;
        this.message = message;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.throwable = throwable;
    }
}
