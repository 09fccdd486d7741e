package unnamed

import android.os.Handler

/** A repeating check: runs [tick] every [interval] ms on [handler] until it is cancelled or [tick] says stop. */
class MonitorTask(@JvmField val handler: Handler, val interval: Long, val tick: () -> Boolean) : Runnable {
    @JvmField
    var cancelled = false

    override fun run() {
        if (cancelled) return
        if (tick()) handler.postDelayed(this, interval)
    }
}
