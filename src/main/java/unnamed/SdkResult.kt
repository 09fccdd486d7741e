package unnamed

/** The outcome of an SDK task: the error it failed with, read and written under [lock]. */
class SdkResult {
    @JvmField
    val lock = Any()

    @JvmField
    var error: Exception? = null
}
