package unnamed;

import com.bytedance.rpc.RpcException;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects what is known of a failed RPC call and builds its RpcException. An RpcException is
 * kept as is; other throwables become its cause.
 */
public final class RpcExceptionBuilder {
    public final Throwable throwable;
    public int code = -1;
    public int requestId;
    public String source;
    public final Map<Object, Object> tags = new HashMap<>();

    public RpcExceptionBuilder(Throwable throwable) {
        this.throwable = throwable;
    }

    public RpcException build() {
        RpcException error;
        if (throwable instanceof RpcException) {
            error = (RpcException) throwable;
            error.mCode = code;
        } else {
            error = new RpcException(code, throwable == null ? null : throwable.toString(), throwable);
        }
        error.mRequestId = requestId;
        error.mSource = source;
        error.mTags = tags;
        return error;
    }
}
