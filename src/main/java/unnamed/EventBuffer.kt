package unnamed

import java.util.LinkedList
import java.util.Queue

/** Events posted before the mini AppLog is started. */
object EventBuffer {
    @JvmField
    val pendingEvents: Queue<AppLogEvent> = LinkedList()
}
