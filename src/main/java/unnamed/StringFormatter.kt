/*
 * Joins the first and second strings into one new string.
 */
package unnamed

object StringFormatter {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second
}
