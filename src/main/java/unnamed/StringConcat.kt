/*
 * Appends the given parts, in order, to a new mutable StringBuilder.
 */
package unnamed

object StringConcat {
    @JvmStatic
    fun builderOf(vararg parts: String): StringBuilder {
        val builder = StringBuilder()
        parts.forEach { builder.append(it) }
        return builder
    }
}
