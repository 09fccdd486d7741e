package unnamed

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.ss.android.dypay.miniapplog.AppLogConfig
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * The mini AppLog: queues events and sends them in batches (message 4, 100 ms after the last event)
 * to the first URL of [urlConfig]. With the setting cleared the batch is dropped unsent.
 */
class AppLogClient(
    @JvmField val application: Application,
    @JvmField val configStore: ConfigStore,
    @JvmField val deviceInfo: DeviceInfo,
) {
    @JvmField
    val eventQueue: MutableList<AppLogEvent> = ArrayList()

    @JvmField
    val userStore = UserStore(configStore)

    /** Events the log service asked not to receive (set from its log config). */
    @JvmField
    var filterConfig: EventFilter? = null

    @JvmField
    val handler: Handler

    init {
        val thread = HandlerThread("dypay_applog")
        thread.start()
        handler = object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 4) flush(null, false)
            }
        }
        synchronized(EventBuffer.pendingEvents) {
            synchronized(eventQueue) { eventQueue.addAll(EventBuffer.pendingEvents) }
            EventBuffer.pendingEvents.clear()
        }
    }

    fun getAppInfo(): AppLogConfig? = urlConfig

    /** Sends every queued event; returns whether the service took them. */
    fun flush(unused: Any?, force: Boolean): Boolean {
        val batch = synchronized(eventQueue) { ArrayList(eventQueue).also { eventQueue.clear() } }
        if (batch.isEmpty()) return true
        val url = urlConfig?.primaryKeys?.firstOrNull() ?: return false
        val events = JSONArray()
        batch.filter { filterConfig?.isBlockedEvent(it.name) != true }.forEach { event ->
            events.put(
                JSONObject().put("event", event.name).put("params", event.json ?: "{}")
                    .put("local_time_ms", event.time),
            )
        }
        val body = JSONObject().put("header", deviceInfo.buildHeader()).put("event_v3", events)
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(Utils.toRequestBody(body.toString())) }
                connection.responseCode == HttpURLConnection.HTTP_OK
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        /** Where batches go: the mini AppLog's URL set; a setting, pointed elsewhere (e.g. this machine) for a run. */
        @JvmField
        var urlConfig: AppLogConfig? = unnamed.AppLogConfig.DEFAULT_URLS
    }
}
