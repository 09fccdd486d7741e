package unnamed;

import kotlin.time.Clock;
import kotlin.time.Instant;

/**
 * System clock for API levels without java.time: the current time in milliseconds.
 */
public final class CompatClock implements Clock {
    public final int kind;

    public CompatClock(int kind) {
        this.kind = kind;
    }

    @Override
    public Instant now() {
        return Instant.Companion.fromEpochMilliseconds(java.lang.System.currentTimeMillis());
    }
}
