package unnamed;

import java.util.List;

/** One ALog upload: the app and device it is for, the process that wrote the logs, and the log files. */
public final class AlogTask {
    public String appId;
    public String deviceId;
    public String processName;
    public List logFiles;
}
