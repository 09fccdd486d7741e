package unnamed

import kotlin.jvm.internal.Reflection

/**
 * Lazy initializer; kind 4 gives a type argument's upper bounds, defaulting to the single bound
 * Any? when none were set.
 */
class LazyInitializer(val owner: Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val argument = owner as TypeArgument
        return argument.upperBounds ?: listOf(Reflection.nullableTypeOf(Any::class.java))
    }
}
