/*
 * Mutable data holder: a type string, a timestamp, and two JSON objects.
 */
package unnamed;

import org.json.JSONObject;

public final class UploadRecord {
    public String crashType;
    public JSONObject payload;
    public long timestamp;
    public JSONObject extra;
}
