package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONArray;

/** Reads the newest logcat lines of one process. */
public final class LogcatReader {
    private LogcatReader() {
    }

    /** At most maxLines lines of pid's log; what was read before a failure, or an empty array. */
    public static JSONArray read(long maxLines, int pid) {
        JSONArray lines = new JSONArray();
        BufferedReader reader = null;
        try {
            Process process = new ProcessBuilder("logcat", "-d", "-v", "threadtime", "-t", String.valueOf(maxLines), "--pid=" + pid).redirectErrorStream(true).start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.put(line);
            }
        } catch (Throwable ignored) {
        } finally {
            LogUtils.closeQuietly(reader);
        }
        return lines;
    }
}
