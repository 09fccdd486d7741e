package unnamed;

import android.app.ApplicationExitInfo;

import java.util.Locale;

/** Names and figures of an ApplicationExitInfo for the exit crash body. */
public final class ExitInfoUtils {
    private static final String[] REASONS = {"UNKNOWN", "EXIT_SELF", "SIGNALED", "LOW_MEMORY", "CRASH", "CRASH_NATIVE", "ANR", "INITIALIZATION_FAILURE", "PERMISSION_CHANGE", "EXCESSIVE_RESOURCE_USAGE", "USER_REQUESTED", "USER_STOPPED", "DEPENDENCY_DIED", "OTHER", "FREEZER", "PACKAGE_STATE_CHANGE", "PACKAGE_UPDATED"};
    private static final String[] SUB_REASONS = {"UNKNOWN", "WAIT_FOR_DEBUGGER", "TOO_MANY_CACHED", "TOO_MANY_EMPTY", "TRIM_EMPTY", "LARGE_CACHED", "MEMORY_PRESSURE", "EXCESSIVE_CPU", "SYSTEM_UPDATE_DONE", "KILL_ALL_FG", "KILL_ALL_BG_EXCEPT", "KILL_UID", "KILL_PID", "INVALID_START", "INVALID_STATE", "IMPERCEPTIBLE", "REMOVE_LRU", "ISOLATED_NOT_NEEDED"};

    private ExitInfoUtils() {
    }

    /** The REASON_ constant's name without its prefix; an unknown code gives its number. */
    public static String getReasonName(int reason) {
        return reason >= 0 && reason < REASONS.length ? REASONS[reason] : String.valueOf(reason);
    }

    /** The SUBREASON_ constant's name without its prefix; an unknown code gives its number. */
    public static String getSubReasonName(Integer subReason) {
        return subReason >= 0 && subReason < SUB_REASONS.length ? SUB_REASONS[subReason] : String.valueOf(subReason);
    }

    /** The exit as stack text: reason, description and process. */
    public static String buildStack(ApplicationExitInfo info) {
        return "Process exit: " + getReasonName(info.getReason()) + "\n"
                + "description: " + info.getDescription() + "\n"
                + "process: " + info.getProcessName() + " (pid " + info.getPid() + ")";
    }

    /** True for exits the user asked for. */
    public static boolean isUserExit(int reason) {
        return reason == ApplicationExitInfo.REASON_USER_REQUESTED || reason == ApplicationExitInfo.REASON_USER_STOPPED;
    }

    /** A size in kB as "512KB" or, from 1 MB on, "12.50MB". */
    public static String formatMemory(long kiloBytes) {
        if (kiloBytes < 1024) {
            return kiloBytes + "KB";
        }
        return String.format(Locale.US, "%.2fMB", kiloBytes / 1024.0);
    }
}
