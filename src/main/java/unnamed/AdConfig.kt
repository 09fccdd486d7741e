package unnamed

/** Slot settings of a mediated ad: whether its price comes from server bidding. */
class AdConfig(@JvmField val serverBidding: Boolean) {
    fun isServerBidding(): Boolean = serverBidding
}
