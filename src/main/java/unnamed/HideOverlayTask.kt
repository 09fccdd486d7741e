package unnamed

/** Hides the guide overlay once its display time is over. */
class HideOverlayTask(val holder: OverlayViewHolder) : Runnable {
    override fun run() {
        holder.hide("auto_hide")
    }
}
