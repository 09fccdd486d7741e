package unnamed;

import java.net.HttpURLConnection;

/**
 * Sent as "do_request_end" once a request is answered or failed: the status (-1 when it failed),
 * the body read, or the error message.
 */
public final class RequestEndEvent {
    public final HttpRequester requester;
    public final String id;
    public final int code;
    public final byte[] body;
    public final String message;
    public final long time;
    public final HttpURLConnection connection;

    public RequestEndEvent(HttpRequester requester, String id, int code, byte[] body, String message, long time, HttpURLConnection connection) {
        this.requester = requester;
        this.id = id;
        this.code = code;
        this.body = body;
        this.message = message;
        this.time = time;
        this.connection = connection;
    }
}
