/*
 * Holds fields that flow.collect can keep between suspensions. On resume it records the result,
 * sets the sign bit of label and calls collect again, passing itself instead of a collector.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectContinuation2(
    val flow: TransformFlow<Any?>,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0
    var collectorFlow: TransformFlow<Any?>? = null
    var collector: ValueCollector<Any?>? = null
    var state: FlowScopeCollector<Any?>? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return flow.collect(null, this)
    }
}
