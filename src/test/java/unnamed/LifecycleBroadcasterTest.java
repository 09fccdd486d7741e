/*
 * Checks that the singleton broadcaster forwards each change to its listeners once and stops after
 * removal. The listener is added twice yet heard once per change, and it is removed again so the
 * shared instance keeps no extra listener for other tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LifecycleBroadcasterTest {
    @Test
    public void everyListenerHearsEachChangeOnce() {
        List<String> heard = new ArrayList<>();
        AppLifecycleListener listener = new AppLifecycleListener() {
            @Override
            public void notifyBackground() {
                heard.add("background");
            }

            @Override
            public void notifyForeground() {
                heard.add("foreground");
            }
        };
        LifecycleBroadcaster broadcaster = LifecycleBroadcaster.getInstance();
        broadcaster.listeners.add(listener);
        broadcaster.listeners.add(listener);
        broadcaster.notifyForeground();
        broadcaster.notifyBackground();
        broadcaster.listeners.remove(listener);
        // After a single remove this foreground change goes unheard, so the second add left no
        // second copy.
        broadcaster.notifyForeground();
        assertEquals(List.of("foreground", "background"), heard);
    }
}
