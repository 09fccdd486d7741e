package unnamed

/** Told when a PendingTask is complete. */
fun interface CompleteListener {
    fun onComplete(task: PendingTask)
}
