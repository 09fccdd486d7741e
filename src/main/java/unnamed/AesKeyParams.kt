package unnamed

/**
 * What AesCbcUtils.buildAesKey derives an AES key from: the SecretKeyFactory algorithm, the key
 * length in bytes, the hex salt, the three hex key parts and the PBE iteration count.
 */
class AesKeyParams(
    @JvmField val algorithm: String,
    @JvmField val keyLength: Int,
    @JvmField val salt: String,
    @JvmField val partA: String,
    @JvmField val partB: String,
    @JvmField val partC: String,
    @JvmField val iterations: Int
)
