package unnamed

import kotlin.ranges.IntRange

/**
 * Holds a matched substring and its index range in the input.
 */
data class MatchGroup(
    val value: String,
    val range: IntRange
)
