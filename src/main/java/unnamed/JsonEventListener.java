package unnamed;

import org.json.JSONObject;

/** Observer of V1, V2 and V4 events. */
public interface JsonEventListener {
    void onEventV1(JSONObject data);

    void onEventV2(JSONObject data);

    void onEventV4(JSONObject data);
}
