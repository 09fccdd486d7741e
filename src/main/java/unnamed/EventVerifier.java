package unnamed;

import org.json.JSONObject;

/** The event verification service: true when the event checks out. */
public interface EventVerifier {
    boolean verify(String eventName, JSONObject params);
}
