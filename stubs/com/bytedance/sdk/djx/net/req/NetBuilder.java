// Stand-in for the DJX SDK's request builder base: URL, headers, then go.
package com.bytedance.sdk.djx.net.req;

import com.bytedance.sdk.djx.net.cb.NetCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class NetBuilder {
    public String url;
    public final Map<String, String> headers = new LinkedHashMap<>();

    public NetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public NetBuilder addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** Sends the request; the callback is told on a network thread. */
    public abstract void go(NetCallback callback);
}
