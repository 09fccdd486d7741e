package unnamed

/** A CompleteListener with the lock it is called under. */
class ListenerHolder(@JvmField val listener: Any) {
    @JvmField val lock = Any()
}
