/*
 * Type parameter reference identified by classifier and name. Variance only affects toString.
 */
package unnamed

import kotlin.reflect.KVariance

class TypeArgument(
    val classifier: Any,
    val name: String,
    val variance: KVariance
) : KTypeRef {
    @Volatile
    var upperBounds: List<Any?>? = null
    /**
     * PUBLICATION mode lets several threads run the initializer at once, and all readers see the
     * first value stored.
     */
    val lazyValue = lazy(LazyThreadSafetyMode.PUBLICATION, LazyInitializer(this, 4))

    override fun equals(other: Any?): Boolean {
        if (other is TypeArgument && this.name == other.name &&
            this.classifier == other.classifier
        ) {
            return true
        }

        return false
    }

    override fun hashCode(): Int = classifier.hashCode() * 31 + name.hashCode()

    override fun toString(): String {
        val builder = StringBuilder()
        // Ordinal 0 adds no prefix, 1 adds "in " and 2 adds "out ", so an out parameter T prints
        // as "out T".
        when (variance.ordinal) {
            0 -> Unit
            1 -> builder.append("in ")
            2 -> builder.append("out ")
            else -> throw NoWhenBranchMatchedException()
        }

        return builder.append(name).toString()
    }
}
