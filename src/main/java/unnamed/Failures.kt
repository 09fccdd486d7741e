package unnamed

/**
 * Ends a failed check by throwing: fail with the check's message, throwFor with a message built
 * from its parts and the cause.
 */
object Failures {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun throwFor(prefix: String, name: String, suffix: String, cause: Throwable): Nothing =
        throw RuntimeException(prefix + name + suffix, cause)
}
