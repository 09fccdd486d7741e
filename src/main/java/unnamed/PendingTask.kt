package unnamed

/** A task whose completion is reported to a CompleteListener. */
class PendingTask(@JvmField val result: Any?, @JvmField val exception: Exception?) {
    fun isSuccessful(): Boolean = exception == null
}
