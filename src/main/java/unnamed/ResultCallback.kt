package unnamed

/** Outcome of an HTTP request: the response body, or a failure with no body. */
interface ResultCallback {
    fun onSuccess(result: String)

    fun onFailure()
}
