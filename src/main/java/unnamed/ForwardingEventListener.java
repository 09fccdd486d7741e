/*
 * Relays event callbacks to up to two delegates: the V1, V2 and V4 callbacks go to the JSON
 * listener and the V3 callback goes to the V3 listener. A delegate left null makes its callbacks
 * do nothing, so either one can be omitted.
 */
package unnamed;

import org.json.JSONObject;

public final class ForwardingEventListener implements JsonEventListener, EventV3Listener {

    public final EventV3Listener v3Listener;

    public final JsonEventListener listener;

    /**
     * Either argument may be null, and because both fields are final the routing is fixed at
     * construction.
     */
    public ForwardingEventListener(EventV3Listener v3Listener, JsonEventListener listener) {
        this.v3Listener = v3Listener;
        this.listener = listener;
    }

    @Override
    public void onEventV1(JSONObject data) {
        if (this.listener == null) {
            return;
        }
        this.listener.onEventV1(data);
    }

    @Override
    public void onEventV2(JSONObject data) {
        if (this.listener == null) {
            return;
        }
        this.listener.onEventV2(data);
    }

    @Override
    public void onEventV3(String eventType, JSONObject data) {
        if (this.v3Listener == null) {
            return;
        }
        this.v3Listener.onEventV3(eventType, data);
    }

    @Override
    public void onEventV4(JSONObject data) {
        if (this.listener == null) {
            return;
        }
        this.listener.onEventV4(data);
    }
}
