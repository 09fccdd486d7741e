// Stand-in for the DJX SDK's HTTP call (com.bytedance.sdk.djx.net.k3) and the factory that makes calls.
package com.bytedance.sdk.djx.net.k3;

public interface Call {
    Request request();

    interface Factory {
        Call newCall(Request request);
    }
}
