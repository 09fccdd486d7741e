/*
 * Wraps a Java Class as a ClassContainer when Kotlin reflection is absent: equality, hash and text
 * depend only on the Java class, moduleName is accepted but not kept, and reading members throws.
 */
package unnamed

import kotlin.jvm.KotlinReflectionNotSupportedError
import kotlin.reflect.KCallable

class ClassReference(
    @JvmField val javaClass: Class<*>,
    moduleName: String
) : ClassContainer {

    override fun containedClass(): Class<*> = javaClass

    override val members: Collection<KCallable<*>>
        get() = throw KotlinReflectionNotSupportedError()

    override fun equals(other: Any?): Boolean {
        return other is ClassReference && javaClass == other.javaClass
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    override fun toString(): String {
        return "$javaClass (Kotlin reflection is not available)"
    }
}
