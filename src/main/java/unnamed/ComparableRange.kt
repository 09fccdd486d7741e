package unnamed

/**
 * A range that can test whether a comparable value lies in it.
 */
interface ComparableRange<T : Comparable<T>> {
    operator fun contains(value: T): Boolean
}
