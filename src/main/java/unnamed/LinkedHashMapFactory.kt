/*
 * A zero-argument function object that returns a fresh empty LinkedHashMap on every call.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class LinkedHashMapFactory(arity: Int) : Lambda<Any>(arity), () -> Any {
    override fun invoke(): Any {
        return LinkedHashMap<Any?, Any?>()
    }

    companion object {
        @JvmField
        val INSTANCE = LinkedHashMapFactory(0)
    }
}
