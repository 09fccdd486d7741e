package unnamed

import android.app.Activity
import android.content.Intent
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import org.json.JSONObject
import kotlin.coroutines.CoroutineContext

object Utils {
    /**
     * Starts [intent] for [requestCode]; [onStarted] runs after a start, [onError] gets the message of
     * a start that threw (no activity resolves it, or the caller may not start it).
     */
    @JvmStatic
    fun startActivity(
        activity: Activity,
        intent: Intent,
        requestCode: Int,
        onStarted: (() -> Unit)?,
        onError: ((String) -> Unit)?,
    ) {
        try {
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            onError?.invoke(e.message ?: e.javaClass.name)
            return
        }
        onStarted?.invoke()
    }

    @JvmStatic
    fun toRequestBody(json: String): ByteArray = json.toByteArray(Charsets.UTF_8)

    /** Copies every key of [source] into [target], replacing values of the same name. */
    @JvmStatic
    fun copyJson(target: JSONObject, source: JSONObject) {
        val keys = source.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            target.put(key, source.opt(key))
        }
    }

    /** An id counts when it is neither empty nor "0". */
    @JvmStatic
    fun isValid(id: String?): Boolean = !id.isNullOrEmpty() && id != "0"

    @JvmStatic
    fun isSameId(first: String?, second: String?): Boolean = first == second

    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    @JvmStatic
    fun isEqual(first: String?, second: String?): Boolean = first == second

    @OptIn(InternalCoroutinesApi::class)
    @JvmStatic
    fun handleException(exception: Throwable, context: CoroutineContext) = handleCoroutineException(context, exception)
}
