package unnamed;

import org.json.JSONObject;

/**
 * Mutable holder that pairs a JSON object payload with an int code.
 */
public final class JsonResult {
    public JSONObject data;
    public int code;
}
