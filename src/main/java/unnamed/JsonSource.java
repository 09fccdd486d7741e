package unnamed;

import org.json.JSONObject;

/** Something that can describe itself as JSON. */
public interface JsonSource {
    JSONObject toJson();
}
