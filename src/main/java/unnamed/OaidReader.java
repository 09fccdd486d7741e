package unnamed;

import android.content.Context;

/**
 * Reads the bare OAID string, or null.
 */
public interface OaidReader {
    String getOaidViaReflection(Context context);
}
