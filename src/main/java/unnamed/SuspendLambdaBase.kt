@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Base of the two-argument suspend lambdas written as state machines.
 */
abstract class SuspendLambdaBase(completion: Continuation<Any?>?) : SuspendLambda(2, completion)
