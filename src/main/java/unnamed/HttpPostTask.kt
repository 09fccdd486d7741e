/*
 * Runs one of two jobs on whichever thread calls run, chosen by the constructor used. The ad form
 * calls loadAd on the KsInterstitialRequest with the slot values and then records this class name
 * through AppStatsUtil. The URL form POSTs a JSON body and posts the outcome to the main thread: a
 * 200 response's text goes to a TaskRunner, while other codes and exceptions go to an ErrorTask.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import kotlin.jvm.internal.Ref

class HttpPostTask : Runnable {

    /**
     * 0 comes from the ad constructor and 1 from the URL constructor; the three Any fields hold
     * that constructor's arguments and run casts them back by mode.
     */
    val mode: Int
    val urlOrSlotValues: Any
    val bodyOrContext: Any
    val callback: Any

    constructor(url: String, body: String, callback: ResultCallback) {
        this.mode = 1
        this.urlOrSlotValues = url
        this.bodyOrContext = body
        this.callback = callback
    }

    constructor(request: KsInterstitialRequest, slotValues: MediationAdSlotValueSet, context: Context) {
        this.mode = 0
        this.urlOrSlotValues = slotValues
        this.bodyOrContext = context
        this.callback = request
    }

    override fun run() {
        when (mode) {
            0 -> {
                (callback as KsInterstitialRequest).loadAd(urlOrSlotValues as MediationAdSlotValueSet)
                val className = HttpPostTask::class.java.name
                val context = bodyOrContext as Context
                AppStatsUtil.record(context, className)
            }
            else -> {
                val requestUrl = urlOrSlotValues as String
                val responseRef = Ref.ObjectRef<String>()
                responseRef.element = ""

                var opened: HttpURLConnection? = null
                try {
                    val url = URL(requestUrl)
                    val connection = url.openConnection() as HttpURLConnection
                    opened = connection
                    connection.requestMethod = "POST"
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.doOutput = true
                    connection.instanceFollowRedirects = true
                    // Connecting and reading each wait up to 20 seconds, so run can block its
                    // thread that long on a stalled server.
                    connection.connectTimeout = 20000
                    connection.readTimeout = 20000

                    val output = DataOutputStream(connection.getOutputStream())
                    // The JSON body goes out as UTF-8, so every character is sent as written.
                    output.write((bodyOrContext as String).toByteArray(Charsets.UTF_8))
                    output.flush()
                    output.close()

                    // Only 200 counts as success; any other code, 201 or 204 included, posts
                    // ErrorTask with 0, while an exception posts it with 1.
                    val responseCode = connection.getResponseCode()
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        val reader = BufferedReader(InputStreamReader(connection.getInputStream()))
                        val response = StringBuilder()

                        var line: String?
                        while (true) {
                            // readLine strips line breaks, so a multi-line response arrives joined
                            // into one line.
                            line = reader.readLine()
                            if (line == null) {
                                break
                            }
                            response.append(line)
                        }

                        reader.close()
                        responseRef.element = response.toString()

                        // The handler runs TaskRunner on the main thread, and responseRef carries
                        // the response text to it.
                        Handler(Looper.getMainLooper()).post(TaskRunner(4, this, responseRef, false))
                    } else {
                        Handler(Looper.getMainLooper()).post(ErrorTask(this, 0))
                    }

                    connection.disconnect()
                } catch (e: Exception) {
                    // A failed write or read also lets the connection and its streams go.
                    opened?.disconnect()
                    Handler(Looper.getMainLooper()).post(ErrorTask(this, 1))
                }
            }
        }
    }
}
