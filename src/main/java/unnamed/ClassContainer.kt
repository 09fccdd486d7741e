package unnamed

import kotlin.reflect.KDeclarationContainer

/**
 * A declaration container backed by a Java class.
 */
interface ClassContainer : KDeclarationContainer {
    fun containedClass(): Class<*>
}
