package unnamed

/** Unchecked wrapper for a failed reflective lookup or call. */
class ReflectionException(cause: Throwable) : RuntimeException(cause)
