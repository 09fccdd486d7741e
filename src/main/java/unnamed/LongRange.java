/*
 * Closed range of long values with step 1, empty whenever first exceeds last; EMPTY is 1..0.
 * Equality and hashing treat every empty range as the same value, whatever its bounds.
 */
package unnamed;

public final class LongRange extends LongProgression implements ClosedRange, ComparableRange {
    public static final LongRange EMPTY = new LongRange(1L, 0L);

    public LongRange(long first, long last) {
        super(first, last, 1L);
    }

    @Override
    public final boolean contains(Comparable value) {
        // A non-Number argument throws ClassCastException; a Number is truncated to long first, so
        // 2.7 is checked as 2.
        long longValue = ((Number) value).longValue();
        boolean result;
        if (this.first <= longValue && longValue <= this.last) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result;
        label59: {
            if (obj instanceof LongRange) {
                // When both ranges are empty the bound comparison is skipped, so 5..3 equals 1..0.
                if (!this.isEmpty() || !((LongRange)obj).isEmpty()) {
                    LongProgression other = (LongRange)obj;
                    if (this.first != other.first || this.last != other.last) {
                        result = false;
                        break label59;
                    }
                }

                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    @Override
    public final Comparable getEndInclusive() {
        return this.last;
    }

    @Override
    public final Comparable getStart() {
        return this.first;
    }

    @Override
    public final int hashCode() {
        int hash;
        if (this.isEmpty()) {
            // One constant for all empty ranges keeps hashCode consistent with equals; the
            // non-empty range 0..1 gives 31*0+1 = 1.
            hash = -1;
        } else {
            int firstHash = Long.hashCode(this.first);
            hash = 31 * firstHash + Long.hashCode(this.last);
        }

        return hash;
    }

    @Override
    public final boolean isEmpty() {
        boolean empty;
        if (this.first > this.last) {
            empty = true;
        } else {
            empty = false;
        }

        return empty;
    }

    @Override
    public final String toString() {
        // No step is printed, so EMPTY renders as "1..0".
        return this.first + ".." + this.last;
    }
}
