package unnamed;

import org.json.JSONObject;

/** A request's SLA record waiting for SDKMonitor.monitorSLA. */
public final class SlaEntry {
    public long duration;
    public long sendTime;
    public String url;
    public String ip;
    public String traceCode;
    public int status;
    public JSONObject extra;
}
