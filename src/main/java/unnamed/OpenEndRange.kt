/*
 * A half-open range over any Comparable: contains accepts start but rejects endExclusive, so 3..<3
 * holds nothing. Every range with start >= endExclusive is empty, and all empty ranges share hash
 * -1 to agree with equals.
 */
package unnamed

public class OpenEndRange<T : Comparable<T>>(
    val start: T,
    val endExclusive: T
) : ComparableRange<T> {

    public override operator fun contains(value: T): Boolean {
        return value >= start && value < endExclusive
    }

    // Two empty ranges are equal whatever their bounds.
    override fun equals(other: Any?): Boolean =
        other is OpenEndRange<*> && (start >= endExclusive && (other as OpenEndRange<T>).let { it.start >= it.endExclusive } ||
                start == other.start && endExclusive == other.endExclusive)

    override fun hashCode(): Int =
        if (start >= endExclusive) -1 else 31 * start.hashCode() + endExclusive.hashCode()

    override fun toString(): String = "$start..<$endExclusive"
}
