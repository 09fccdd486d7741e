/*
 * Stores a callback under a fresh random UUID and writes that UUID into the intent's "i_uuid_b_c"
 * extra, so the receiving side can look the callback up in callbacksByUuid. A null callback leaves
 * both untouched.
 */
package unnamed;

import android.content.Intent;

import java.util.HashMap;
import java.util.UUID;

public abstract class CallbackRegistry {
    public static final HashMap callbacksByUuid = new HashMap();
    public static final HashMap pendingRequests = new HashMap();

    public static void putCallbackInIntent(ResultCallback callback, Intent intent) {
        if (callback != null) {
            UUID uuid = UUID.randomUUID();
            callbacksByUuid.put(uuid, callback);
            intent.putExtra("i_uuid_b_c", uuid);
        }
    }
}
