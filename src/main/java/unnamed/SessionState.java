/*
 * Mutable per-key session record: two item lists, a first/last Node pair, and paused, enabled and
 * retry-count fields starting unpaused, enabled, at zero.
 */
package unnamed;

import java.util.ArrayList;

public final class SessionState {
    public final String key;
    public final ArrayList items = new ArrayList();
    public final ArrayList pending = new ArrayList();
    public boolean paused = false;
    public int retryCount = 0;
    public boolean enabled = true;
    public Node firstItem;
    public Node lastItem;

    public SessionState(String key) {
        this.key = key;
    }
}
