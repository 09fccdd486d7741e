package unnamed;

import org.json.JSONObject;

/** A stored event whose JSON goes into a report record. */
public final class ReportItemImpl implements ReportItem {
    public final JSONObject data;

    public ReportItemImpl(JSONObject data) {
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        return data;
    }
}
