package unnamed

/**
 * Kind 25 hides the guide overlay once its display time is over; kind 21 sends the messages a
 * MessageDispatcher queued before its handler existed.
 */
class HideOverlayTask(val holder: Any, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 21) (holder as MessageDispatcher).flushPending() else (holder as OverlayViewHolder).hide("auto_hide")
    }
}
