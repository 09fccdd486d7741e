package unnamed;

import com.bytedance.rpc.callback.RpcCallback;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One call of a service method: its arguments, callback, request id and expected result type.
 */
public final class RpcInvocation {
    public static final class Sequence {
        private final AtomicInteger last = new AtomicInteger();

        public int next() {
            return last.incrementAndGet();
        }
    }

    public static final Sequence SEQUENCE = new Sequence();

    public RpcConfig config;
    public RpcMethod method;
    public Object[] args;
    public RpcCallback callback;
    public int requestId;
    public Type resultType;
    public InvokeContext context;
}
