package unnamed

/** Reports a completion under its lock; callbackHub holds the latch (AdCallbackHub kind 9) waiters block on. */
class LatchTask(@JvmField val callbackHub: Any) {
    @JvmField val lock = Any()
}
