package unnamed

/** Writes stack frames one per line, each as "\tat frame". */
object StackTraceUtils {
    @JvmStatic
    fun stackToString(stack: Array<StackTraceElement>): String {
        val builder = StringBuilder()
        for (element in stack) {
            builder.append("\tat ").append(element).append('\n')
        }
        return builder.toString()
    }
}
