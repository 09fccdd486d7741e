package unnamed

/** Told how a pending operation ended. */
interface CompletionCallback {
    fun onSuccess()

    fun onFailure()
}
