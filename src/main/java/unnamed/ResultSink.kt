package unnamed

/** Takes a delivered value. */
fun interface ResultSink {
    fun accept(value: Any)
}
