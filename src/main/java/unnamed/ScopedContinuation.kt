@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

/*
 * Runs block once on receiver, using itself as the continuation, and on resume passes the block's
 * final value straight through to completion.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScopedContinuation(
    completion: Continuation<Any?>?,
    context: CoroutineContext,
    val block: Function2<Any?, Continuation<Any?>, Any?>,
    val receiver: Any?
) : ContinuationImpl(completion, context) {
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Label 0 starts the block. Label 1 means the block suspended and has now resumed with its
        // value. Label 2 means the block has finished, so any further resume goes to
        // throwIllegalState.
        when (this.label) {
            0 -> {
                this.label = 1
                return this.block.invoke(this.receiver, this)
            }
            1 -> {
                this.label = 2
                return result.getOrThrow()
            }
            else -> {
                ThrowingCallbacks.throwIllegalState("This coroutine had already completed")
                return null
            }
        }
    }
}
