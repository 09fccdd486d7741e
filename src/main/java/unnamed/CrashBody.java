package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON of one crash report; filter values are gathered apart and attached by applyFilters. */
public final class CrashBody {
    public final JSONObject json = new JSONObject();
    private final JSONObject filters = new JSONObject();

    public void put(String key, Object value) {
        try {
            this.json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void putFilter(String key, String value) {
        try {
            this.filters.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public void applyFilters() {
        put("filters", this.filters);
    }
}
