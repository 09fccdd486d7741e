/*
 * Formats timestamps to the millisecond with a SimpleDateFormat held per thread, and turns text
 * into its MD5 digest in hex.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatter {
    private static final ThreadLocal<DateFormat> FORMAT = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            // Locale.US keeps the digits ASCII on any device; the device's default time zone
            // applies.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        }
    };

    /** One format per thread, since SimpleDateFormat is not thread-safe. */
    public static DateFormat getDateFormat() {
        return FORMAT.get();
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String computeMd5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // The mask turns a signed byte into 0 to 255 and %02x pads it, so -1 prints ff and 10
            // prints 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
