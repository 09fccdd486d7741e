/*
 * Immutable record of one ad destination's kind, title, image, price and url, all strings.
 */
package unnamed

data class PlatformAdDestination(
    @JvmField
    val kind: String,
    @JvmField
    val title: String,
    @JvmField
    val image: String,
    @JvmField
    val price: String,
    @JvmField
    val url: String
)
