package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** One main-looper message: its log line, wall and CPU milliseconds, and the tracker status. */
public final class MessageRecord {
    public String message;
    public long wallDuration;
    public long cpuDuration;
    public int status;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("msg", message);
            json.put("wall_duration", wallDuration);
            json.put("cpu_duration", cpuDuration);
            json.put("status", status);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
