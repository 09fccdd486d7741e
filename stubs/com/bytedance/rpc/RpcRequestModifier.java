// Stand-in for the ByteDance RPC library's per-service request settings (timeouts in ms; 0 = unset).
package com.bytedance.rpc;

public interface RpcRequestModifier {
    long getConnectTimeout();

    long getReadTimeout();

    long getWriteTimeout();
}
