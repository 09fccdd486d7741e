package unnamed

import android.content.Context

/** Xiaomi push registration: delivers messages to its callback and counts the delivery retries. */
class PushRegistrar(@JvmField val context: Context, @JvmField var callback: PushCallback?) {
    private var retries = 0
    @JvmField var retrying = true

    /** The number of retries so far; each call counts one more. */
    fun retryCount(): Int = retries++

    fun stopRetrying() {
        retrying = false
    }

    companion object {
        /** Seconds between two retries. */
        @JvmField var retryInterval = 10
    }
}
