package unnamed

/** The "calling another app" state of the continue-pay dialog: status, ticks so far and the timer. */
class CallStatusTracker {
    @JvmField var timer: Any? = null
    @JvmField var status: String = "CALLING"
    @JvmField var tickCount: Int = 0
    @JvmField var totalMillis: Long = 10000L
    @JvmField var intervalMillis: Long = 500L
}
