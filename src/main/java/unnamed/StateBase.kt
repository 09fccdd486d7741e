package unnamed

/**
 * Base of the failed channel-operation results.
 */
open class StateBase {
    override fun toString(): String = "Failed"
}
