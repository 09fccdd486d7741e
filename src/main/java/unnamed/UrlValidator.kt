package unnamed

import android.net.Uri

/**
 * The addresses the platform video may open or load: http or https with a host and no user info.
 */
object UrlValidator {
    @JvmStatic
    fun isAllowed(url: String): Boolean {
        val uri = Uri.parse(url.trim())
        return uri.scheme?.lowercase() in setOf("http", "https") &&
            !uri.host.isNullOrBlank() &&
            uri.userInfo.isNullOrEmpty()
    }
}

fun String.isHttpUrl(): Boolean = UrlValidator.isAllowed(this)
