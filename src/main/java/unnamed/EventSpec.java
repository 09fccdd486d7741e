package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** A monitor event: name, category, value and how its value is bucketed. */
public interface EventSpec {
    String getEventName();

    String getCategory();

    Object getValue();

    int getPriority();

    List getDependencies();

    /** Ascending bucket boundaries for the value; empty for none. */
    List getIntervals();

    void fillPayload(JSONObject json) throws JSONException;

    JSONObject toJson();
}
