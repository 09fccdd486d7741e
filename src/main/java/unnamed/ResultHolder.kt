package unnamed

/** Holds the result of a request once it is set. */
class ResultHolder {
    @JvmField var value: Any? = null

    /** The task completed on this holder's behalf. */
    @JvmField var task: Task? = null

    fun setResult(result: Any?) {
        value = result
    }
}
