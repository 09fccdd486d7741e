package unnamed

/**
 * Key store aliases of the attested ad-risk keys: each device id has its own prefix, and every
 * enrollment adds a fresh suffix to it.
 */
object KeyAlias {
    fun prefixFor(deviceId: String): String = "buymux.ads.proof.v1.$deviceId."
}
