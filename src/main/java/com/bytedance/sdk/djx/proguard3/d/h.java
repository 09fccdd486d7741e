package com.bytedance.sdk.djx.proguard3.d;

/**
 * The transport's answer to an RPC request: HTTP status and body.
 */
public final class h {
    public final int code;
    public final String body;

    public h(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
