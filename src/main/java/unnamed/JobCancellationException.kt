/*
 * A cancellation exception that names the cancelled job, captures no stack trace, and compares by
 * message, job and cause.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

class JobCancellationException(
    message: String?,
    cause: Throwable?,
    @Transient val job: Job
) : CancellationException(message) {

    /**
     * java.util.concurrent.CancellationException takes only a message, so a non-null cause is
     * attached afterwards through initCause.
     */
    init {
        if (cause != null) initCause(cause)
    }

    public override fun fillInStackTrace(): Throwable {
        // Leaves an empty stack trace instead of walking frames, which keeps creation cheap.
        stackTrace = emptyArray<StackTraceElement>()
        return this
    }

    override fun toString(): String = "${super.toString()}; job=$job"

    override fun equals(other: Any?): Boolean {
        return other === this ||
            other is JobCancellationException && other.message == message && other.job == job && other.cause == cause
    }

    override fun hashCode(): Int {
        var result = message?.hashCode() ?: 0
        result = result * 31 + job.hashCode()
        result = result * 31 + (cause?.hashCode() ?: 0)
        return result
    }
}
