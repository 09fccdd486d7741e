package unnamed;

import com.bytedance.rpc.RpcException;

/**
 * The state of one RPC call in flight: its timeout, request, stage times and error.
 */
public final class RpcCall {
    public RpcInvocation invocation;
    public com.bytedance.sdk.djx.proguard3.c.e timeout;
    public long startTime;
    public RpcRequest request;
    public long serializedTime;
    public long transportedTime;
    public long finishTime;
    public volatile RpcException error;

    public boolean isFailed() {
        return error != null;
    }

    public void fail(RpcException error) {
        if (this.error == null) {
            this.error = error;
        }
    }

    /** Stops the timeout and stamps the end. */
    public void finish() {
        if (timeout != null) {
            timeout.b();
        }
        finishTime = System.currentTimeMillis();
    }
}
