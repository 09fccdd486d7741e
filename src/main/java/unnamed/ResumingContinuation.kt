/*
 * Resumes a suspended `CallbackFlowBuilder.collectInternal` call by storing the outcome and
 * calling that function again with itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.channels.ProducerScope

class ResumingContinuation(val owner: CallbackFlowBuilder, completion: ContinuationImpl?) : ContinuationImpl(completion) {
  public var result: Any? = null

  public var label: Int = 0

  public var state: ProducerScope<Any?>? = null

  public override fun invokeSuspend(outcome: Result<Any?>): Any? {
    result = outcome
    // the sign bit marks the continuation as being resumed
    label = label or Int.MIN_VALUE
    // On re-entry the scope argument is null, and this object is passed as the continuation.
    return (owner::collectInternal as (ProducerScope<Any?>?, Continuation<Any?>) -> Any?)(null, this)
  }
}
