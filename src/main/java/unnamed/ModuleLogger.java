/*
 * A single shared logger writes to android.util.Log under the tag "Logger2-" followed by the
 * module id. The log, debug and warn methods fill "{}" placeholders from their arguments in order,
 * and the source arguments are never used.
 */
package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Leveled log with "{}" placeholders; the int argument is the module id, written into the tag.
 */
public final class ModuleLogger {
    private static final ModuleLogger INSTANCE = new ModuleLogger();

    public static Object getInstance() {
        return INSTANCE;
    }

    public static ModuleLogger global() {
        return INSTANCE;
    }

    public static ModuleLogger instance() {
        return INSTANCE;
    }

    /**
     * Replaces each "{}" from left to right with the next argument. Extra arguments are dropped,
     * and placeholders past the last argument stay as written. For example, "a{}b{}" with (1)
     * gives "a1b{}".
     */
    private static String format(String message, Object... args) {
        // A null message or a null argument array is returned unchanged.
        if (message == null || args == null) {
            return message;
        }
        StringBuilder sb = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int at = message.indexOf("{}", start);
            if (at < 0) {
                break;
            }
            sb.append(message, start, at).append(arg);
            start = at + 2;
        }
        return sb.append(message.substring(start)).toString();
    }

    public void i(int module, List<String> tags, String message) {
        Log.i("Logger2-" + module, tags + " " + message);
    }

    public void log(int module, String message, Throwable th, Object... args) {
        // The throwable goes to Log.e, which appends its stack trace to the entry.
        Log.e("Logger2-" + module, format(message, args), th);
    }

    public void error(int module, String message, Throwable th) {
        Log.e("Logger2-" + module, message, th);
    }

    public void debug(int module, Object source, String message, Object... args) {
        Log.d("Logger2-" + module, format(message, args));
    }

    public void info(int module, Object source, String message) {
        Log.i("Logger2-" + module, message);
    }

    public void warn(int module, Object source, String message, Object... args) {
        Log.w("Logger2-" + module, format(message, args));
    }
}
