package unnamed;

import org.json.JSONObject;

/** An AppLog event: the app it belongs to, its local row id and its JSON. */
public abstract class BaseEvent {
    public String appId;
    public long localId;

    public abstract JSONObject buildJson();
}
