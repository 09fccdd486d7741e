package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** The thread-context elements of a context and the old values each replaced, in order. */
class ThreadStateHolder(n: Int, @JvmField val context: CoroutineContext) {
    @JvmField
    val elements: Array<ThreadContextElement<Any?>?> = arrayOfNulls(n)

    @JvmField
    val values: Array<Any?> = arrayOfNulls(n)

    private var index = 0

    fun append(element: ThreadContextElement<*>, value: Any?) {
        values[index] = value
        @Suppress("UNCHECKED_CAST")
        elements[index++] = element as ThreadContextElement<Any?>
    }
}
