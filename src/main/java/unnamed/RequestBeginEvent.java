package unnamed;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Sent as "do_request_begin" before a request's body goes out; id ties it to its end event.
 */
public final class RequestBeginEvent {
    public final HttpRequester requester;
    public final HttpURLConnection connection;
    public final String id;
    public final String url;
    public final JSONObject body;
    public final byte method;
    public final long time;

    public RequestBeginEvent(HttpRequester requester, HttpURLConnection connection, String id, String url, JSONObject body, byte method, long time) {
        this.requester = requester;
        this.connection = connection;
        this.id = id;
        this.url = url;
        this.body = body;
        this.method = method;
        this.time = time;
    }
}
