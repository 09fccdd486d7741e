package unnamed

import org.json.JSONObject

/**
 * What the AppLog user-profile upload (CryptoNetUtil.uploadUserProfile) reads from the engine: the
 * device record and the URL config.
 */
class ProfileContext(@JvmField val deviceInfo: Device, private val uriConfig: UriConfig) {

    fun config(): UriConfig = uriConfig

    /** The device JSON the service returned, the signed-in user id and the common request header. */
    class Device(@JvmField val deviceJson: JSONObject, private val userId: String?, private val header: JSONObject) {
        fun userId(): String? = userId

        fun headerInfo(): JSONObject = header
    }

    /** Where profiles go; null or empty skips the upload. */
    class UriConfig(@JvmField val profileUri: String?)
}
