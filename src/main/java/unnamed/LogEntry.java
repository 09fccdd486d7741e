/*
 * Holds one log record and prints it as formatted time, " : ", tag, then message.
 */
package unnamed;

import java.util.Date;

public final class LogEntry {
    public long timestamp;
    public String tag;
    public String message;

    @Override
    public final String toString() {
        return DateFormatter.getDateFormat().format(new Date(this.timestamp)) + " : " + this.tag + " " + this.message;
    }
}
