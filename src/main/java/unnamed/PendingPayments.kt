package unnamed

/** The one Douyin payment waiting for its result, under its request id; callers lock on this object. */
class PendingPayments {
    @JvmField
    var pending: Pair<String, PendingCall>? = null

    /** Takes out the pending payment when it carries [requestId]. */
    fun remove(requestId: String): PendingCall? {
        val entry = pending ?: return null
        if (entry.first != requestId) return null
        pending = null
        return entry.second
    }
}
