package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonCodec {
    private JsonCodec() {
    }

    /** The JSON object in text; null or malformed text gives an empty object. */
    public static JSONObject parse(String text) {
        if (text == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
