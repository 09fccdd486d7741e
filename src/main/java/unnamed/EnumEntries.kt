package unnamed

/**
 * The list of an enum class's constants in ordinal order.
 */
interface EnumEntries<E> : List<E>
