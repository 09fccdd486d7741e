package unnamed

/** Receives the push messages of a PushRegistrar. */
interface PushCallback {
    fun onMessage(message: PushMessage)
}
