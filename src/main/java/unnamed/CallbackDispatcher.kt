/*
 * Combines many unrelated one-argument callbacks in a single function class. The action code picks
 * a branch, and that branch casts the captured target and the argument to the types it expects
 * before running. Branches print collection elements, turn an authorization result map into a
 * MethodChannel reply, forward to DataStore and coroutine helpers, and join strings. A target or
 * argument of the wrong type for the chosen code throws ClassCastException.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.core.createMultiProcessCoordinator
import com.ixmelio.digitalselection.make.MainActivity
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.ResultCompat
import java.io.File
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope

class CallbackDispatcher(
    val target: Any?,
    val action: Int
) : (Any?) -> Any? {
    /**
     * Sets the action to 8, so invoking the instance completes the given job.
     */
    constructor(
        job: ChannelJob,
        request: RequestHolder
    ) : this(job, 8)

    override fun invoke(p1: Any?): Any? {
        return when (action) {
            // Follows AbstractCollection.toString: a collection that contains itself prints a
            // placeholder instead of recursing forever.
            0 -> if (p1 === (target as kotlin.collections.AbstractCollection<*>)) "(this Collection)" else p1.toString()
            1 -> {
                val response = target as Map<*, *>?
                val result = p1 as MethodChannel.Result
                // Accept only a single, well-formed auth_code from a successful response.
                val authCode = run {
                    // Only status 9000 can yield a code. For example, "a=1&auth_code=ab%3Dc"
                    // splits into the pair auth_code and ab%3Dc, which decodes to "ab=c".
                    if (response?.get("resultStatus") as String? != "9000") return@run null
                    val encoded = response?.get("result") as String? ?: return@run null
                    if (encoded.isEmpty() || encoded.length > 65536) return@run null
                    val candidates = encoded
                        .split('&')
                        .map { it.split('=', limit = 2) }
                        .filter { it.size == 2 && it[0] == "auth_code" }
                    // A missing or repeated auth_code key yields no code, so an ambiguous result
                    // is never returned.
                    if (candidates.size != 1) return@run null
                    // A malformed percent escape makes decode throw, and runCatching turns that
                    // into null.
                    val code = runCatching {
                        URLDecoder.decode(candidates.first()[1], "UTF-8")
                    }.getOrNull()?.trim() ?: return@run null
                    if (code.isEmpty()) return@run null
                    val bytes = code.toByteArray(Charsets.UTF_8)
                    // The limit counts UTF-8 bytes, so each multibyte character uses more than one
                    // byte of the 2048.
                    if (bytes.size > 2048) return@run null
                    if (code.any { it == '"' || LogUtils.isWhitespace(it) || Character.isISOControl(it) }) {
                        return@run null
                    }
                    code
                }
                when {
                    authCode != null -> {
                        result.success(authCode)
                    }
                    // With no valid code, statuses 6001 and 4001 get their own error replies.
                    // Every other case, including 9000 with a rejected code, gets the generic
                    // failure.
                    response?.get("resultStatus") as String? == "6001" -> {
                        result.error("cancelled", "已取消支付宝授权", null)
                    }
                    response?.get("resultStatus") as String? == "4001" -> {
                        result.error("denied", "支付宝授权未获同意", null)
                    }
                    else -> {
                        result.error("denied", "支付宝授权失败，请重试", null)
                    }
                }
            }
            2 -> {
                // Relies on the first declared constructor of that internal class taking the store
                // as its only argument.
                val store = target as DataStore<*>
                val error = p1 as Throwable
                // DataStoreImpl.b: the store's write-actor completion, a lambda the library keeps to itself.
                (Class.forName("androidx.datastore.core.DataStoreImpl\$writeActor\$1").declaredConstructors[0]
                    .apply { isAccessible = true }.newInstance(store) as (Throwable?) -> Unit)(error)
            }
            3 -> {
                val result = target as MethodChannel.Result
                val value = p1 as String
                result.success(value)
            }
            4 -> {
                val task = target as InitStatusCallback
                val status = p1 as String
                // Reports true only for the exact string "initialized".
                task.invoke(status == "initialized")
                Unit
            }
            5 -> target
            6 -> {
                val activity = target as MainActivity
                val message = p1 as String
                activity.showMessageDialog(null, message, "切换登录方式")
                Unit
            }
            7 -> {
                val scope = target as CoroutineScope
                val file = p1 as File
                createMultiProcessCoordinator(scope.coroutineContext, file)
            }
            8 -> {
                val job = target as ChannelJob
                val cause = p1 as Throwable?
                job.complete(null)
                Unit
            }
            9 -> {
                val companion = ResultCompat.Companion
                val callback = target as Function1<Any?, Unit>
                val result = p1 as Result<Any?>
                companion.a(callback, result)
            }
            else -> {
                // Any code outside 0 to 9 lands here, so "ab" and "cd" give "abcd".
                val prefix = target as String
                val suffix = p1 as String
                "$prefix$suffix"
            }
        }
    }
}
