package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The event filter from the log config. With isBlock 1 the listed events and param names are
 * dropped; with 0 the lists are allow lists and everything else is dropped.
 */
public final class EventFilter extends AbstractEventFilter {
    public final int isBlock;

    public EventFilter(HashSet events, HashMap params, int isBlock) {
        super(events, params);
        this.isBlock = isBlock;
    }

    @Override
    public boolean isBlockedEvent(String eventName) {
        return blockedEvents.contains(eventName) == (isBlock == 1);
    }

    @Override
    public boolean shouldRemoveKey(String key, HashSet filteredKeys) {
        return filteredKeys.contains(key) == (isBlock == 1);
    }
}
