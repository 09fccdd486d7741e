package unnamed

object StringFormatter {
    @JvmStatic
    fun concat(first: String, second: String): String = first + second

    @JvmStatic
    fun appendValue(value: Long, prefix: String): String = prefix + value
}
