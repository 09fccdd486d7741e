package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** One report batch: the common header, the session and the items, and the payload built from them. */
public final class ReportRecord {
    public JSONObject header;
    public String sessionId;
    public List<ReportItemImpl> items;
    public long localTime;
    public String payload;

    /** Stamps the time the batch is made. */
    public void prepare() {
        localTime = System.currentTimeMillis();
    }

    /** Puts the session into the header, which an absent header gets anew. */
    public void fillCommon() {
        if (header == null) {
            header = new JSONObject();
        }
        try {
            header.put("session_id", sessionId);
        } catch (JSONException e) {
            ThrowableUtil.report(e);
        }
    }

    public String buildPayload() {
        JSONObject body = new JSONObject();
        try {
            body.put("header", header);
            body.put("local_time", localTime / 1000);
            JSONArray events = new JSONArray();
            for (ReportItemImpl item : items) {
                events.put(item.toJson());
            }
            body.put("items", events);
        } catch (JSONException e) {
            ThrowableUtil.report(e);
        }
        return body.toString();
    }
}
