/*
 * Each scheduleResume call queues a one-shot resume of its continuation on the shared executor.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellableContinuation

/** Resumes continuations from one daemon timer thread; a cancelled wait drops its timer. */
class DefaultDelay private constructor() : Delay {
    /**
     * Daemon, so pending waits do not keep the process alive.
     */
    private val timer = Executors.newSingleThreadScheduledExecutor { r ->
        Thread(r, "DefaultDelay").apply { isDaemon = true }
    }

    override fun scheduleResume(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val future = timer.schedule({ continuation.resumeWith(Result.success(Unit)) }, timeMillis, TimeUnit.MILLISECONDS)
        // cancel(false) stops a timer that has not run yet without interrupting one already
        // running.
        continuation.invokeOnCancellation { future.cancel(false) }
    }

    companion object {
        @JvmField
        val INSTANCE = DefaultDelay()
    }
}
