package unnamed;

/**
 * A serialized RPC call as the transport sends it.
 */
public final class RpcRequest {
    public final int requestId;
    public final String method;
    public final String body;

    public RpcRequest(int requestId, String method, String body) {
        this.requestId = requestId;
        this.method = method;
        this.body = body;
    }
}
