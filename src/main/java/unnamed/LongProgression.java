package unnamed;

import java.util.Iterator;

import kotlin.internal.ProgressionUtilKt;
import kotlin.ranges.LongProgressionIterator;

/**
 * Arithmetic progression of longs from first towards last by step; last is aligned down to the
 * last element the step actually reaches.
 */
public class LongProgression implements Iterable<Long> {
    public final long first;
    public final long last;
    public final long step;

    public LongProgression(long start, long endInclusive, long step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        if (step == Long.MIN_VALUE) {
            throw new IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.");
        }
        this.first = start;
        this.last = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
        this.step = step;
    }

    @Override
    public Iterator<Long> iterator() {
        return new LongProgressionIterator(first, last, step);
    }
}
