package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumingContinuation(val `owner`: CallbackFlowBuilder, `completion`: ContinuationImpl?) : ContinuationImpl(completion) {
  public var `result`: Any? = null

  public var label: Int = 0

  public var state: CollectTarget? = null

  public override fun invokeSuspend(outcome: Result<Any?>): Any? {
    result = outcome
    // the sign bit marks the continuation as being resumed
    label = label or Int.MIN_VALUE
    // Re-enters collectInternal with this continuation, which resumes from the stored label and
    // result.
    return owner.collectInternal(null, this)
  }
}
