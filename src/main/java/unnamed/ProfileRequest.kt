package unnamed

import android.content.Context
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts one user profile (the JSON payload) to url. HTTP 200 tells the callback the profile was
 * updated; any other answer is passed on as its status, and a failure before any answer (no network
 * included) as -1.
 */
class ProfileRequest(
    private val url: String,
    private val userId: String?,
    private val payload: String,
    private val callback: ResponseSink,
    private val context: Context?
) : Runnable {

    override fun run() {
        if (!CryptoNetUtil.isNetworkConnected(context)) {
            callback.notifyStatus(-1)
            return
        }
        AppLogger.debug("profile upload for $userId", null)
        val status = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                CryptoNetUtil.applyTlsSocketFactory(connection)
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(payload.toByteArray(Charsets.UTF_8)) }
                connection.responseCode
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            -1
        }
        if (status == 200) callback.notifyUpdated() else callback.notifyStatus(status)
    }
}
