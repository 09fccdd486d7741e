package unnamed;

import java.util.LinkedList;

/**
 * Monitor events recorded before SDKMonitor is ready: service events (MonitorEntry), common logs
 * (UploadRecord) and SLA events (SlaEntry), each queue guarded by its own lock.
 */
public final class MonitorBuffer {
    public final LinkedList<MonitorEntry> serviceEvents = new LinkedList<>();
    public final LinkedList<UploadRecord> commonLogs = new LinkedList<>();
    public final LinkedList<SlaEntry> slaEvents = new LinkedList<>();
}
