@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE")

/*
 * Holds fields that flow.collect can keep between suspensions. On resume it records the result,
 * sets the sign bit of label and calls collect again, passing itself instead of a collector.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

class TransformCollectContinuation(
    val flow: TransformFlow,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var collectorFlow: TransformFlow? = null
    var collector: FlowCollector<Any?>? = null
    var state: SafeCollector<Any?>? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return (flow::collect as (FlowCollector<Any?>?, Continuation<Any?>) -> Any?)(null, this)
    }
}
