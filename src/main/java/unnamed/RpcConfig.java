package unnamed;

import com.bytedance.rpc.RpcRequestModifier;
import com.bytedance.rpc.callback.RpcInvokeInterceptor;

import java.util.ArrayList;

/**
 * Configuration of an RPC service proxy: interceptors run before each call, and the timeouts.
 */
public final class RpcConfig {
    public static final class Options {
        public final ArrayList<RpcInvokeInterceptor> interceptors = new ArrayList<>();
    }

    public final Options options = new Options();
    public RpcRequestModifier requestModifier;
}
