package unnamed

/** Hands a value to a sink; a null value is not delivered. */
object ValueDelivery {
    @JvmStatic
    fun deliver(value: Any?, sink: ResultSink) {
        if (value != null) {
            sink.accept(value)
        }
    }
}
