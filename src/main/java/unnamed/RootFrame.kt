package unnamed

import kotlin.coroutines.jvm.internal.CoroutineStackFrame

/** A dispatched coroutine's frame: the walk in HmsPrefs.recordStackFrame stops at it. */
interface RootFrame : CoroutineStackFrame
