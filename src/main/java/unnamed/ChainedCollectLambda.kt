/*
 * Emits the children of suspend markers found in a job's state to a StateCollector, suspending on
 * each emit. A lone marker state yields its child once. An activatable state is walked as a ring
 * from the delegate's successor back to the delegate. start and pending record where a suspended
 * walk resumes.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class ChainedCollectLambda(
    val source: JobRef,
    completion: Continuation<Any?>?
) : SuspendLambdaBase(completion), Function2<StateCollector<Any?>, Continuation<Unit>, Any?> {
    var start: ChildNode? = null
    var pending: SuspendMarker<*>? = null
    var label: Int = 0
    var scope: StateCollector<Any?>? = null

    /**
     * The new instance keeps the same source and takes value as its scope, which invokeSuspend
     * requires to be non-null.
     */
    override fun create(value: Any?, completion: Continuation<*>): ChainedCollectLambda =
        ChainedCollectLambda(this.source, completion as Continuation<Any?>).apply {
            scope = value as StateCollector<Any?>
        }

    override fun invoke(p1: StateCollector<Any?>, p2: Continuation<Unit>): Any? =
        create(p1, p2).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val intrinsics = COROUTINE_SUSPENDED
        val scope = this.scope!!
        var start: ChildNode?
        var current: JobNode?

        when (this.label) {
            0 -> {
                val value = source.currentState()
                if (value is SuspendMarker<*>) {
                    val inner = value.child
                    this.label = 1
                    return if (scope.emit(inner, this) === intrinsics) intrinsics else Unit
                }

                if (value !is Activatable) {
                    return Unit
                }

                // With no delegate there is nothing to walk. The walk stops on reaching start
                // again, so start's own child is never emitted.
                start = value.delegate ?: return Unit
                current = start.next() as JobNode
            }

            // A resumed emit that failed throws its error here, so it reaches the collecting
            // coroutine instead of being lost.
            1 -> {
                result.getOrThrow()
                return Unit
            }

            2 -> {
                result.getOrThrow()
                start = this.start!!
                current = pending!!.nextNode()
            }

            else -> {
                ThrowingCallbacks.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        while (true) {
            if (current == start) {
                return Unit
            }

            // Non-marker nodes are skipped. start and pending are saved before the emit, so
            // resuming at label 2 continues from pending's successor.
            if (current is SuspendMarker<*>) {
                val inner = current.child
                this.start = start
                this.pending = current
                this.label = 2
                if (scope.emit(inner, this) === intrinsics) {
                    return intrinsics
                }
            }

            current = current!!.nextNode()
        }
    }
}
