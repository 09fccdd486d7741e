package com.bytedance.sdk.djx.proguard3.d;

/**
 * Callback of an asynchronous RPC transport: the response, or the throwable the send failed with.
 */
public interface a_2 {
    void a(h response);

    void a(Throwable th);
}
