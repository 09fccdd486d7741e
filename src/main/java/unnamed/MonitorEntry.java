/*
 * Holds one buffered service event's name, status and JSON fields until it can be passed on.
 */
package unnamed;

import org.json.JSONObject;

/** A service event waiting for SDKMonitor.monitorService. */
public final class MonitorEntry {
    public String serviceName;
    public int status;
    public JSONObject duration;
    public JSONObject category;
    public JSONObject metric;
    public JSONObject extraLog;
    public JSONObject extraFilter;
}
