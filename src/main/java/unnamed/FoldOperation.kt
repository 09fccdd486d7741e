package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.ThreadContextElement

/**
 * The fold steps over coroutine context elements, chosen by kind: 1 adds an element to a context
 * keeping the interceptor last; 2 says whether any element is copyable; 3 and 4 copy copyable
 * elements for a child; 8 counts thread-context elements; 9 finds the first one; 10 installs each
 * into a ThreadStateHolder.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FoldOperation(@JvmField val kind: Int) : (Any?, CoroutineContext.Element) -> Any? {
    override fun invoke(acc: Any?, element: CoroutineContext.Element): Any? = when (kind) {
        1 -> plusElement(acc as CoroutineContext, element)
        2 -> acc as Boolean || element is CopyableThreadContextElement<*>
        3, 4 -> (acc as CoroutineContext) +
            if (element is CopyableThreadContextElement<*>) element.copyForChild() else element
        8 -> if (element is ThreadContextElement<*>) {
            val count = acc as? Int ?: 1
            if (count == 0) element else count + 1
        } else acc
        9 -> acc ?: element as? ThreadContextElement<*>
        10 -> {
            val holder = acc as ThreadStateHolder
            if (element is ThreadContextElement<*>) {
                holder.append(element, element.updateThreadContext(holder.context))
            }
            holder
        }
        else -> throw IllegalStateException("fold kind $kind")
    }

    private fun plusElement(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        val removed = acc.minusKey(element.key)
        if (removed === kotlin.coroutines.EmptyCoroutineContext) return element
        val interceptor = removed[ContinuationInterceptor]
        if (interceptor == null) return removed + element
        val left = removed.minusKey(ContinuationInterceptor)
        return if (left === kotlin.coroutines.EmptyCoroutineContext) element + interceptor else left + element + interceptor
    }
}
