// Stand-in for the DJX SDK's HTTP request (com.bytedance.sdk.djx.net.k3): the URL a call goes to.
package com.bytedance.sdk.djx.net.k3;

public class Request {
    public final String url;

    public Request(String url) {
        this.url = url;
    }
}
