package unnamed

import java.security.SecureRandom

object SecureRandomUtil {
    private val random = SecureRandom()

    /** count fresh random bytes, as used for a per-message IV. */
    @JvmStatic
    fun randomBytes(count: Int): ByteArray {
        val bytes = ByteArray(count)
        random.nextBytes(bytes)
        return bytes
    }
}
