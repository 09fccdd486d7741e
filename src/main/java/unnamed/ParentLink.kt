package unnamed

import kotlinx.coroutines.Job

/**
 * A child's link to its parent job: handleCancel tells the parent that the child was cancelled
 * and returns whether the parent handles that cause.
 */
interface ParentLink {
    fun getParent(): Job?

    fun handleCancel(cause: Throwable): Boolean
}
