// Stand-in for the ByteDance RPC library's asynchronous result callback.
package com.bytedance.rpc.callback;

import com.bytedance.rpc.RpcException;

public interface RpcCallback<T> {
    void onSuccess(T result);

    void onFailure(RpcException error);
}
