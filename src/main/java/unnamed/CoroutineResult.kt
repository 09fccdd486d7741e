@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState

/**
 * Job state values: EMPTY_STATE is an active job with no nodes, SUSPENDED the completion result
 * of a job still waiting for its children, and unboxState unwraps a boxed incomplete state.
 */
object CoroutineResult {
    @JvmField
    val SUSPENDED: Any = COMPLETING_WAITING_CHILDREN

    @JvmField
    val EMPTY_STATE: Activatable = object : Activatable {
        override fun getDelegate(): ChildNode? = null

        override fun isActive(): Boolean = true

        override fun toString(): String = "Empty{Active}"
    }

    @JvmStatic
    fun unboxState(state: Any?): Any? = state.unboxState()
}
