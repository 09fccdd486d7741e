package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventFilterTest {
    @Test
    public void blockListDropsListedEventsOnly() {
        EventFilter filter = new EventFilter(new HashSet<>(Set.of("ad_click")), new HashMap<>(), 1);
        assertFalse(filter.filterEvent("ad_click", "{}"));
        assertTrue(filter.filterEvent("page_show", "{\"a\":1}"));
        assertFalse(filter.filterEvent("", "{}"));
    }

    @Test
    public void allowListDropsEveryOtherEvent() {
        EventFilter filter = new EventFilter(new HashSet<>(Set.of("pay_result")), new HashMap<>(), 0);
        assertTrue(filter.filterEvent("pay_result", "{}"));
        assertFalse(filter.filterEvent("ad_click", "{}"));
    }
}
