/*
 * Supplies Kotlin's platform hooks on Android, choosing at each call between a newer platform API
 * and an older fallback by the API level held in PlatformApiLevel.value. The map helpers, the
 * random source, the system clock and suppressed exceptions all make the same check, through
 * sdkAtLeast or an inline copy of it. When the level is unknown (null), the newer path is taken.
 */
package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentMap;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import kotlin.internal.PlatformImplementations;
import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;
import kotlin.ranges.IntRange;
import kotlin.text.MatchGroup;
import kotlin.time.Clock;

public final class AndroidPlatformImplementations extends PlatformImplementations {

    /**
     * True when the recorded level is null or at least apiLevel; for example, a recorded 23
     * against N (24) gives false, so callers take their fallback.
     */
    public static boolean sdkAtLeast(int apiLevel) {
        Integer num = PlatformApiLevel.value;
        if (num == null || num.intValue() >= apiLevel) {
            return true;
        }
        return false;
    }

    @Override // kotlin.internal.PlatformImplementations
    public final Object computeIfAbsent(ConcurrentMap concurrentMap, Object key, Object value) {
        // On N and later, the map's own computeIfAbsent runs with the value wrapped in a
        // CallbackDispatcher and adapted to a function.
        if (sdkAtLeast(Build.VERSION_CODES.N)) {
            CallbackDispatcher remappingFunction = new CallbackDispatcher(value, 5);
            return concurrentMap.computeIfAbsent(key, new FunctionAdapter(remappingFunction));
        }
        // putIfAbsent returns the existing mapping, or null when value was stored, so in both
        // cases the caller gets the value now in the map.
        Object putIfAbsent = concurrentMap.putIfAbsent(key, value);
        return putIfAbsent != null ? putIfAbsent : value;
    }

    @Override // kotlin.internal.PlatformImplementations
    public final Random defaultPlatformRandom() {
        if (sdkAtLeast(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            return new PlatformThreadLocalRandom();
        }
        return super.defaultPlatformRandom();
    }

    @Override // kotlin.internal.PlatformImplementations
    public final MatchGroup getMatchResultNamedGroup(MatchResult matchResult, String name) {
        Matcher matcher;
        if (matchResult instanceof Matcher) {
            matcher = (Matcher) matchResult;
        } else {
            matcher = null;
        }
        if (matcher != null) {
            // end is exclusive, hence the minus one; a named group that did not take part in the
            // match has start -1, and the method returns null.
            IntRange intRange = new IntRange(matcher.start(name), matcher.end(name) - 1);
            if (intRange.getStart().intValue() >= 0) {
                return new MatchGroup(Objects.requireNonNull(matcher.group(name)), intRange);
            }
            return null;
        }
        // Only a Matcher can look groups up by name, so any other MatchResult ends here.
        ErrorHelper.unsupported("Retrieving groups by name is not supported on this platform.");
        return null;
    }

    @Override // kotlin.internal.PlatformImplementations
    public final Object getOrDefault(Map map, Object key, Object defaultValue) {
        if (sdkAtLeast(Build.VERSION_CODES.N)) {
            return map.getOrDefault(key, defaultValue);
        }
        Object value = map.get(key);
        // A null from get is ambiguous: containsKey tells a key mapped to null, which returns
        // null, from an absent key, which returns defaultValue, as Map.getOrDefault does.
        return value == null ? map.containsKey(key) ? null : defaultValue : value;
    }

    @Override // kotlin.internal.PlatformImplementations
    public final Clock getSystemClock() {
        if (sdkAtLeast(Build.VERSION_CODES.O)) {
            return new OaidProvider(4);
        }
        return new CompatClock(4);
    }

    @Override // kotlin.internal.PlatformImplementations
    public final List getSuppressed(Throwable exception) {
        List suppressedExceptionsList;
        Integer num = PlatformApiLevel.value;
        // Throwable.getSuppressed and addSuppressed exist from KITKAT (API 19); below that the
        // Kotlin base implementation is used.
        if (num == null || num.intValue() >= Build.VERSION_CODES.KITKAT) {
            Throwable[] suppressed = exception.getSuppressed();
            suppressedExceptionsList = Arrays.asList(suppressed);
        } else {
            suppressedExceptionsList = super.getSuppressed(exception);
        }
        return suppressedExceptionsList;
    }

    @Override // kotlin.internal.PlatformImplementations
    public final void addSuppressed(Throwable cause, Throwable exception) {
        Integer num = PlatformApiLevel.value;
        if (num == null || num.intValue() >= Build.VERSION_CODES.KITKAT) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
