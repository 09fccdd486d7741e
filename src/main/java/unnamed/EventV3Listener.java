package unnamed;

import org.json.JSONObject;

/** Observer of V3 events. */
public interface EventV3Listener {
    void onEventV3(String eventType, JSONObject data);
}
