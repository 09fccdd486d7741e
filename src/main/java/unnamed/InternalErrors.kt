package unnamed

/** Gson's failure for a constructor that could not be invoked: a RuntimeException with the message and cause. */
object InternalErrors {
    @JvmStatic
    fun throwWith(message: String, cause: Throwable?): Nothing = throw RuntimeException(message, cause)
}
