// Stand-in for the Douyin open SDK's host request: what the SDK asks the network service to send.
package com.bytedance.sdk.open.aweme.core.net;

public class OpenHostRequest {
    public final String url;
    public final String method;
    public final OpenNetHeaders headers;
    public final OpenRequestBody requestBody;
    /** Timeouts in milliseconds. */
    public final int connectTimeOut;
    public final int readTimeOut;
    public final int writeTimeOut;

    public OpenHostRequest(String url, String method, OpenNetHeaders headers, OpenRequestBody requestBody,
                           int connectTimeOut, int readTimeOut, int writeTimeOut) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.requestBody = requestBody;
        this.connectTimeOut = connectTimeOut;
        this.readTimeOut = readTimeOut;
        this.writeTimeOut = writeTimeOut;
    }
}
