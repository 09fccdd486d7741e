package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Runs its tasks one at a time on [dispatcher]: the first dispatched task starts a worker
 * (DispatchRunnable kind 2) that takes the next ones through [nextTask] until the queue is empty.
 */
class EventLoop(@JvmField val dispatcher: CoroutineDispatcher) : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private var running = false

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        val first = synchronized(this) {
            if (running) return
            val task = queue.poll() ?: return
            running = true
            task
        }
        dispatcher.dispatch(this, DispatchRunnable(2, this, first))
    }

    /** The next queued task, or null when none is left; the worker then ends. */
    fun nextTask(): Runnable? = synchronized(this) {
        val task = queue.poll()
        if (task == null) {
            running = false
        }
        task
    }
}
