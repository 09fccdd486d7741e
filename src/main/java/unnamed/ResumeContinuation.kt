/*
 * A continuation for resuming AesCbcUtils.invokeWithRecovery. On resume, it stores the result,
 * sets the sign bit of label, and calls that function again with three null arguments and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResumeContinuation(completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    @JvmField
    var label: Int = 0
    @JvmField
    var result: Any? = null
    @JvmField
    var error: Throwable? = null
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return (AesCbcUtils::invokeWithRecovery as Function4<Any?, Any?, Any?, Continuation<Any?>, Any?>)(null, null, null, this)
    }
}
