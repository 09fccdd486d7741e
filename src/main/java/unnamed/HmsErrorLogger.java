package unnamed;

import com.huawei.hms.support.log.HMSLog;

/** Logs a caught exception under tag, after the caller's message. */
public final class HmsErrorLogger {
    private HmsErrorLogger() {
    }

    public static void logError(Exception e, StringBuilder message, String tag) {
        message.append(e.getMessage());
        HMSLog.e(tag, message.toString());
    }
}
