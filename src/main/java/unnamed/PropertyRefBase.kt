/*
 * Joins Kotlin's PropertyReference with NamedProperty as one abstract base.
 */
package unnamed

import kotlin.jvm.internal.PropertyReference

abstract class PropertyRefBase : PropertyReference(), NamedProperty
