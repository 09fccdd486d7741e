package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigReader {
    /** Config maps by name, as last saved. */
    private static final ConcurrentHashMap<String, Map<String, String>> configs = new ConcurrentHashMap<>();

    /**
     * The event as JSON: event, category, priority, value and params. With intervals the value is
     * replaced by the index of the last boundary it reaches, e.g. 1500 over [0, 1000, 10000]
     * gives 1.
     */
    public static JSONObject buildJson(EventSpec spec) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", spec.getEventName());
            json.put("category", spec.getCategory());
            json.put("priority", spec.getPriority());
            Object value = spec.getValue();
            List intervals = spec.getIntervals();
            if (intervals != null && !intervals.isEmpty() && value instanceof Number) {
                long number = ((Number) value).longValue();
                int bucket = 0;
                for (int i = 0; i < intervals.size(); i++) {
                    if (number >= ((Number) intervals.get(i)).longValue()) {
                        bucket = i;
                    }
                }
                json.put("value", bucket);
            } else {
                json.put("value", value);
            }
            JSONObject params = new JSONObject();
            spec.fillPayload(params);
            json.put("params", params);
        } catch (JSONException e) {
            LogUtils.e(e);
        }
        return json;
    }

    /** A value of a saved config, or null. */
    public static String getValue(String name, String key) {
        Map<String, String> config = configs.get(name);
        return config == null ? null : config.get(key);
    }

    /** Adds the entries to the config of that name and to its preferences file. */
    public static void saveMap(Context context, String name, Map<String, String> values) {
        Map<String, String> config = configs.get(name);
        if (config == null) {
            configs.putIfAbsent(name, new ConcurrentHashMap<String, String>());
            config = configs.get(name);
        }
        config.putAll(values);
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }
}
