package unnamed

/**
 * An option whose bits within mask equal value when it is set in a flags int.
 */
interface EnumFlag {
    val value: Int
    val mask: Int
}
