package unnamed

/**
 * Head of a job's node ring; as a job state it is active and is its own list.
 */
open class ChildNode : JobNode(), Activatable {
    override fun getDelegate(): ChildNode = this

    override fun isActive(): Boolean = true

    override fun toString(): String = "List{Active}"
}
