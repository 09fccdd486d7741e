/*
 * Checks that EventFilter refuses block-listed event names and removes listed parameter keys from
 * allowed events. The keys are removed from the caller's own JSONObject.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventFilterTest {
    @Test
    public void blockListDropsListedEventsAndKeys() throws Exception {
        // ad_click is blocked outright, and the phone key is stripped from page_show parameters.
        EventFilter filter = new EventFilter(new HashSet<>(Set.of("ad_click")), keys("page_show", "phone"), 1);
        JSONObject params = new JSONObject("{\"a\":1,\"phone\":\"138\"}");
        assertFalse(filter.filterEvent("ad_click", null));
        assertTrue(filter.filterEvent("page_show", params));
        // The same params object was changed: phone is gone and a is kept.
        assertEquals("{\"a\":1}", params.toString());
        // An empty event name is refused as well.
        assertFalse(filter.filterEvent("", null));
    }

    private static HashMap<String, HashSet<String>> keys(String event, String key) {
        return new HashMap<>(Map.of(event, new HashSet<>(Set.of(key))));
    }
}
