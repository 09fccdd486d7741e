package unnamed

import kotlin.coroutines.CoroutineContext

/** Key of the context element that marks a coroutine started undispatched (HmsPrefs.recordStackFrame). */
class ContextKey private constructor() : CoroutineContext.Key<CoroutineContext.Element> {
    companion object {
        @JvmField
        val INSTANCE = ContextKey()
    }
}
