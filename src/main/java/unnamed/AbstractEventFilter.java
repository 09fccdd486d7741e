/*
 * Decides whether a named event may pass and strips configured keys from its JSON params.
 * Subclasses supply the blocked-name test and the per-key match, while filterEvent fixes the order
 * of the checks.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class AbstractEventFilter {
    public final HashSet blockedEvents;
    /**
     * Maps an event name to a HashSet of keys that shouldRemoveKey tests against; it may be null.
     */
    public final HashMap keyFilters;

    public abstract boolean isBlockedEvent(String eventName);

    public abstract boolean shouldRemoveKey(String key, HashSet filteredKeys);

    public AbstractEventFilter(HashSet blockedEvents, HashMap keyFilters) {
        this.blockedEvents = blockedEvents;
        this.keyFilters = keyFilters;
    }

    /**
     * Returns false only for an empty name or a blocked event. Otherwise it returns true after
     * removing filtered keys from params.
     */
    public final boolean filterEvent(String eventName, JSONObject params) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        // With no blocked events configured, the event passes here before any key filtering, so
        // keyFilters is ignored entirely in that case.
        if (this.blockedEvents.size() <= 0) {
            return true;
        }
        if (isBlockedEvent(eventName)) {
            return false;
        }
        // A null params or an event with no entry passes unchanged.
        if (params == null || this.keyFilters == null || this.keyFilters.size() <= 0 || !this.keyFilters.containsKey(eventName)) {
            return true;
        }
        HashSet filteredKeys = (HashSet) this.keyFilters.get(eventName);
        if (filteredKeys == null) {
            return true;
        }
        if (filteredKeys.size() <= 0) {
            return true;
        }
        Iterator keys = params.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (shouldRemoveKey(key, filteredKeys)) {
                // Removal goes through the key iterator so the loop stays valid; if removal
                // throws, the error is swallowed, that key stays, and the event still passes.
                try {
                    keys.remove();
                } catch (Throwable ignored) {
                }
            }
        }
        return true;
    }
}
