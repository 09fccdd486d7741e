/*
 * Static helpers that turn a JSON array under a key into a list of strings or compiled regex
 * Patterns, convert between hex text and bytes, log to Logcat under a bit mask, and check or name
 * the four location priority codes. The methods do not call one another, but the logging methods
 * share the mutable static logFlags, whose bits each switch one log channel on. logSdkVersion
 * changes the shared LogConfigHolder.config, so it affects logging elsewhere.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CommonUtils {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final SyncMonitor DEFAULT_VALUE = new SyncMonitor(0);

    public static StringBuilder createBuilder(String src) {
        return new StringBuilder(src);
    }

    /**
     * Returns null when the key is missing, the array is empty, or reading any element throws.
     * Empty strings are skipped, so an array of only empty strings gives an empty list rather than
     * null.
     */
    public static ArrayList parseStringList(String key, JSONObject json) {
        try {
            JSONArray array = json.optJSONArray(key);
            if (array != null && array.length() > 0) {
                ArrayList result = new ArrayList(array.length());
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    String url = array.getString(i);
                    if (!TextUtils.isEmpty(url)) {
                        result.add(url);
                    }
                }
                return result;
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    public static boolean debugEnabled = false;

    public static void logSdkVersion() {
        LogConfig config = LogConfigHolder.config;
        Log.i("FormalHASDK", System.lineSeparator()
                + "======================================= "
                + System.lineSeparator()
                + "FormalHASDK_2.2.0.315"
                + System.lineSeparator()
                + "=======================================");
        // After the banner, sets level 3 and turns the shared config on. Every reader of
        // LogConfigHolder.config sees these values.
        config.level = 3;
        config.enabled = true;
    }

    public static void putStringPref(SharedPreferences sharedPreferences, String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public static boolean isNullOrEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * A malformed regex makes Pattern.compile throw, and the catch then returns null for the whole
     * list, not a partial one.
     */
    public static ArrayList parsePatternList(String key, JSONObject json) {
        try {
            JSONArray array = json.optJSONArray(key);
            if (array != null && array.length() > 0) {
                ArrayList result = new ArrayList(array.length());
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    String pattern = array.getString(i);
                    if (!TextUtils.isEmpty(pattern)) {
                        result.add(Pattern.compile(pattern));
                    }
                }
                return result;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 112 is binary 1110000, so bits 4, 5 and 6 are set. By default logError (bit 6) prints, while
     * logDebugMessage (bit 1) and logEnv (bit 2) stay silent.
     */
    public static int logFlags = 112;

    public static final void logDebugMessage(String tag, String msg) {
        if (((logFlags >> 1) & 1) == 1) {
            Log.d("TTVideoLog", "<" + tag + ">" + msg);
        }
    }

    /**
     * Character.digit with radix 16 accepts upper and lower case. An odd length or any non-hex
     * character is reported through ErrorLogger and gives null, so callers must check for null.
     * For example, "0aFF" gives {0x0A, (byte) 0xFF}.
     */
    public static byte[] hexToBytes(String source) {
        byte[] data;
        int i;
        char[] chars = source.toCharArray();

        if ((chars.length & 1) != 0) {
            ErrorLogger.report("Odd number of characters.");
            return null;
        }

        data = new byte[chars.length >> 1];
        for (i = 0; i < chars.length; i += 2) {
            int hi = Character.digit(chars[i], 16);
            if (hi == -1) {
                ErrorLogger.report("Illegal hexadecimal character at index " + i);
                return null;
            }

            int lo = Character.digit(chars[i + 1], 16);
            if (lo == -1) {
                ErrorLogger.report("Illegal hexadecimal character at index " + (i + 1));
                return null;
            }

            // For "FF", hi 15 and lo 15 give 255, which the cast stores as byte -1.
            int b = ((hi << 4) | lo) & 0xff;
            data[i >> 1] = (byte) b;
        }
        return data;
    }


    public static void logError(String msg) {
        if (((logFlags >> 6) & 1) == 1) {
            Log.e("TTVideoLog", "<AppLogWrapper>" + msg);
        }
    }

    /**
     * Writes uppercase output with two characters per byte. The masks handle negative bytes: for b
     * = -1, (b & 0xf0) >> 4 is 15 and b & 0xf is 15, giving "FF".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX_DIGITS[(b & 0xf0) >> 4]);
            sb.append(HEX_DIGITS[b & 0xf]);
        }
        return sb.toString();
    }


    public static final void logEnv(String msg) {
        if (((logFlags >> 2) & 1) == 1) Log.i("TTVideoLog", "<Env>".concat(msg));
    }

    /**
     * The range is empty only when start compares greater than endInclusive. Equal bounds count as
     * a one-value range.
     */
    public static boolean isEmptyRange(ClosedRange closedRange) {
        return closedRange.getStart().compareTo(closedRange.getEndInclusive()) > 0;
    }

    public static final void clearRange(Object[] array, int fromIndex, int toIndex) {
        // Throws NullPointerException for a null array before any element is touched.
        array.getClass();
        // Clears indices fromIndex to toIndex - 1; nothing happens when fromIndex >= toIndex.
        while (fromIndex < toIndex) {
            array[fromIndex] = null;
            ++fromIndex;
        }
    }

    /**
     * Writes count elements starting at offset as "[a, b]". An element that is the collection
     * itself is written as a placeholder instead of its own string form. The capacity 3 * count +
     * 2 is only an initial estimate.
     */
    public static final String arrayToString(Object[] array, int offset, int count, java.util.Collection collection) {
        StringBuilder builder = new StringBuilder(3 * count + 2);
        builder.append("[");
        int index = 0;
        while (index < count) {
            if (index > 0) {
                builder.append(", ");
            }
            Object element = array[offset + index];
            if (element == collection) {
                builder.append("(this Collection)");
            } else {
                builder.append(element);
            }
            ++index;
        }
        return builder.append("]").toString();
    }

    /**
     * Only the four codes that priorityName maps to names pass. Any other value throws
     * IllegalArgumentException with the value in the message.
     */
    public static void checkPriority(int priority) {
        boolean valid = priority == 100 ||
                priority == 102 ||
                priority == 104 ||
                priority == 105;
        if (!valid) {
            throw new IllegalArgumentException(String.format("priority %d must be a Priority.PRIORITY_* constant", new Object[]{priority}));
        }
    }

    public static String priorityName(int priority) {
        switch (priority) {
            case 100:
                return "HIGH_ACCURACY";
            case 102:
                return "BALANCED_POWER_ACCURACY";
            case 104:
                return "LOW_POWER";
            case 105:
                return "PASSIVE";
            default:
                // Returns null if throwIllegalArgument() returns normally.
                ThrowingCallbacks.throwIllegalArgument();
                return null;
        }
    }
}
