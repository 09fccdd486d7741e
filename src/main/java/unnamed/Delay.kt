package unnamed

import kotlinx.coroutines.CancellableContinuation

/** Something that can resume a continuation after a wait. */
interface Delay {
    fun scheduleResume(timeMillis: Long, continuation: CancellableContinuation<Unit>)
}
