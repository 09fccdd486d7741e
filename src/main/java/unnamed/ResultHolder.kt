package unnamed

/** Holds the result of a request once it is set. */
class ResultHolder {
    @JvmField var value: Any? = null

    fun setResult(result: Any?) {
        value = result
    }
}
