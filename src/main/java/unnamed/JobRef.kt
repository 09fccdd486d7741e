package unnamed

import kotlinx.coroutines.InternalForInheritanceCoroutinesApi
import kotlinx.coroutines.Job

/**
 * A job whose node state (EMPTY_STATE, a single JobBase, or a ChildNode ring) is held in a field
 * that nodes swap by compare-and-swap at STATE_OFFSET; the Job calls go to delegate.
 */
@OptIn(InternalForInheritanceCoroutinesApi::class)
open class JobRef(delegate: Job) : Job by delegate {
    @Volatile
    @JvmField
    var nodeState: Any? = CoroutineResult.EMPTY_STATE

    fun state(): Any? = nodeState

    fun currentState(): Any? = nodeState

    companion object {
        @JvmField
        val STATE_OFFSET: Long = UnsafeAccess.offsetOf(JobRef::class.java, "nodeState")
    }
}
