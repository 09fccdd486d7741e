package unnamed

import kotlinx.coroutines.Job
import sun.misc.Unsafe

abstract class JobBase()
    : JobNode(), JobHandle, Activatable {
    /**
     * The job this node belongs to, also returned by [getParent].
     */
    lateinit var job: JobRef

    override fun getDelegate(): ChildNode? = null

    /**
     * The loop repeats because a failed compare-and-swap means the state changed concurrently. The
     * state is then read again and checked from the start.
     */
    override fun dispose() {
        while (true) {
            val node = job.state()
            if (node is JobBase) {
                // The job's state is a single node: reset it to the empty state if that node is this one.
                if (node !== this) break
                val emptyState = CoroutineResult.EMPTY_STATE
                val unsafe: Unsafe = UnsafeAccess.unsafe
                if (unsafe.compareAndSwapObject(job, JobRef.STATE_OFFSET, node, emptyState)) {
                    break
                }
            }
            else if (node is Activatable && node.delegate != null) {
                // The state holds a node list: unlink this node by marking its next link as removed.
                while (true) {
                    val successor = next()
                    // A RemovedNode as the next link means this node is already marked removed, so
                    // there is nothing to unlink.
                    if (successor is RemovedNode) return
                    if (successor === this) return
                    val successorNode = successor as JobNode
                    val unsafe: Unsafe = UnsafeAccess.unsafe
                    // The RemovedNode wrapping the successor is stored on it, so repeated attempts reuse one
                    // instance instead of allocating again.
                    var marker = unsafe.getObjectVolatile(successorNode, JobNode.REMOVED_REF_OFFSET) as RemovedNode?
                    if (marker == null) {
                        marker = RemovedNode(successorNode)
                        unsafe.putObjectVolatile(successorNode, JobNode.REMOVED_REF_OFFSET, marker)
                    }
                    // If this swap fails, next changed concurrently and the loop retries with the
                    // new successor.
                    if (unsafe.compareAndSwapObject(this, JobNode.NEXT_OFFSET, successor, marker)) {
                        successorNode.correctPrev()
                        return
                    }
                }
            }
            else return
        }
    }

    open fun getParent(): Job = job

    override fun isActive(): Boolean = true

    abstract fun isCancelling(): Boolean
    abstract fun onCancelled(cause: Throwable)

    override fun toString() = "${this::class.java.simpleName}@${LogUtils.hexAddress(this)}[job@${LogUtils.hexAddress(job)}]"
}
