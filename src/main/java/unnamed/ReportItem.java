package unnamed;

import org.json.JSONObject;

/** One stored event waiting to be reported. */
public interface ReportItem {
    JSONObject toJson();
}
