/*
 * Continuation that holds the saved flow, value, result and resume label of
 * FlowTransformCollector.emit across suspension; on resumption it stores the incoming result,
 * marks the label and calls emit again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Suspension state of [FlowTransformCollector.emit]. */
class EmitContinuation(
    val flow: FlowTransformCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var savedFlow: FlowTransformCollector? = null

    var result: Result<Any?> = Result.success(null)
    var label: Int = 0
    var savedValue: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks the label as a resumption and leaves the lower bits
        // unchanged.
        this.label = this.label or Int.MIN_VALUE
        return (flow::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
