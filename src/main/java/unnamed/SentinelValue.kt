package unnamed

/** A marker object compared by identity; prints as its name. */
class SentinelValue(@JvmField val name: String) {
    override fun toString(): String = "<$name>"
}
