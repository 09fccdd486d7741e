package unnamed;

/** An HTTP answer: status code and body. */
public final class NetResponse {
    public final int code;
    public final byte[] body;

    public NetResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
