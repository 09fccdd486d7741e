package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

/**
 * Node holding a child of the job; the job's cancellation cancels the child.
 */
class SuspendMarker<T>(@JvmField val child: T) : JobBase() {
    override fun isCancelling(): Boolean = true

    override fun onCancelled(cause: Throwable) {
        (child as? Job)?.cancel(cause as? CancellationException ?: CancellationException(cause.message))
    }
}
