package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** A caller frame that keeps the context (and its old thread value) to restore when it resumes. */
interface StackFrameHolder : CoroutineStackFrame {
    fun saveContext(context: CoroutineContext, oldValue: Any?)
}
