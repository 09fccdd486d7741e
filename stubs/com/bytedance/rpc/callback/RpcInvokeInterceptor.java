// Stand-in for the ByteDance RPC library's interceptor, run before each call.
package com.bytedance.rpc.callback;

import unnamed.RpcInvocation;

public interface RpcInvokeInterceptor {
    void invoke(String descriptor, RpcInvocation invocation);
}
