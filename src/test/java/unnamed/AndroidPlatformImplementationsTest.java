/*
 * Checks three AndroidPlatformImplementations helpers under Robolectric: map lookups keep
 * java.util.Map behaviour, a named regex group becomes a Kotlin MatchGroup, and getSystemClock
 * reads wall-clock time in epoch milliseconds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.ranges.IntRange;
import kotlin.text.MatchGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformImplementationsTest {
    private final AndroidPlatformImplementations platform = new AndroidPlatformImplementations();

    @Test
    public void mapHelpersKeepTheirJavaMeaning() {
        Map<String, String> map = new HashMap<>();
        // A key mapped to null counts as present, so getOrDefault must return that null, not the
        // default. Only the absent key gets "default".
        map.put("nullValue", null);
        assertNull(platform.getOrDefault(map, "nullValue", "default"));
        assertEquals("default", platform.getOrDefault(map, "absent", "default"));

        ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
        assertEquals("first", platform.computeIfAbsent(cache, "key", "first"));
        // The second call finds "key" already set and returns the stored "first", so "second" is
        // never stored.
        assertEquals("first", platform.computeIfAbsent(cache, "key", "second"));
        assertEquals("first", cache.get("key"));
    }

    @Test
    public void namedGroupHasItsValueAndInclusiveRange() {
        Matcher matcher = Pattern.compile("(?<word>[a-z]+)(?<digits>\\d+)?").matcher("ab12");
        assertTrue(matcher.find());
        MatchGroup digits = platform.getMatchResultNamedGroup(matcher, "digits");
        assertEquals("12", digits.getValue());
        // In "ab12" the digits group covers indices 2 and 3. The Kotlin range is inclusive, so it
        // ends at 3, not at the matcher's exclusive end of 4.
        assertEquals(new IntRange(2, 3), digits.getRange());

        Matcher noDigits = Pattern.compile("(?<word>[a-z]+)(?<digits>\\d+)?").matcher("ab");
        assertTrue(noDigits.find());
        // The optional group took no part in matching "ab", so the helper yields null rather than
        // an empty group.
        assertNull(platform.getMatchResultNamedGroup(noDigits, "digits"));
    }

    @Test
    public void systemClockGivesTheCurrentTime() {
        long before = System.currentTimeMillis();
        long now = platform.getSystemClock().now().toEpochMilliseconds();
        // The clock reading must fall between two System.currentTimeMillis reads taken before and
        // after it, so it has to be epoch milliseconds from the same wall clock.
        assertTrue(now >= before && now <= System.currentTimeMillis());
    }
}
