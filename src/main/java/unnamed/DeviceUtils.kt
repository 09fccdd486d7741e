/*
 * Groups device and coroutine helpers behind one object. prepareThreadState and
 * updateThreadContext work as a pair: the token returned by the first, passed with the same
 * context to the second, restores the thread. delay takes its scheduler from the coroutine's own
 * dispatcher when it can. The other helpers read Build fields, getprop output or the connectivity
 * service, or reshape strings and streams, and touch none of the object's fields.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringWriter
import kotlinx.coroutines.suspendCancellableCoroutine

object DeviceUtils {

    @Volatile
    var isInitialized = false
    @Volatile
    var lastValue: String? = null
    /**
     * Compared by identity in updateThreadContext to mean there is nothing to restore.
     */
    val NO_THREAD_ELEMENTS = SentinelValue("NO_THREAD_ELEMENTS")
    val countFold: FoldOperation = FoldOperation(8)
    val updateFold: FoldOperation = FoldOperation(9)
    val restoreFold: FoldOperation = FoldOperation(10)
    val emptyHolder = NetworkChecker(0)

    /**
     * Returns the token updateThreadContext needs later; a non-null value is a count already taken
     * and skips the counting fold. A zero count gives the sentinel, an Int count gives a
     * ThreadStateHolder filled by folding the context, and any other value is treated as the
     * single element.
     */
    fun prepareThreadState(context: kotlin.coroutines.CoroutineContext, value: Any?): Any? {
        val countResult = value ?: countThreadElements(context)
        return if (countResult == 0) {
            NO_THREAD_ELEMENTS
        } else if (countResult is Int) {
            val threadStateHolder = ThreadStateHolder(countResult.toInt(), context)
            context.fold(threadStateHolder, restoreFold)
        } else {
            // One thread element: the count is the element itself.
            (countResult as kotlinx.coroutines.ThreadContextElement<Any?>).updateThreadContext(context)
        }
    }

    fun countThreadElements(context: kotlin.coroutines.CoroutineContext): Any? {
        return context.fold(0, countFold)
    }

    /**
     * Restores the thread from prepareThreadState's token and the same context: the sentinel does
     * nothing, a ThreadStateHolder restores each recorded element, and any other value goes to the
     * one element found by folding the context.
     */
    fun updateThreadContext(context: kotlin.coroutines.CoroutineContext, state: Any?) {
        if (state !== NO_THREAD_ELEMENTS) {
            if (state is ThreadStateHolder) {
                val elements = state.elements
                var size = elements.size - 1
                // Restored in the reverse order of installing, each from the value it replaced.
                while (size >= 0) {
                    val element = elements[size]
                    element!!.restoreThreadContext(context, state.values[size])
                    size--
                }
            } else {
                // One thread element: state is the value its update replaced.
                (context.fold(null as Any?, updateFold) as kotlinx.coroutines.ThreadContextElement<Any?>).restoreThreadContext(context, state)
            }
        }
    }

    /**
     * Maps connectivity to a code: 3 for a null context, other transports, unlisted radio types or
     * any thrown error; 2 when no network is available; 6 for Wi-Fi; 5 for the listed 3G radio
     * types; 7 for LTE. For example, a mobile link on HSPA gives 5.
     */
    fun getNetworkCategory(context: Context?): Int {
        if (context == null) return 3
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo == null || !networkInfo.isAvailable) {
                2
            } else {
                val type = networkInfo.type
                // Only mobile is split further by radio type.
                if (ConnectivityManager.TYPE_WIFI == type) {
                    6
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    when (telephonyManager.networkType) {
                        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                        TelephonyManager.NETWORK_TYPE_HSPAP -> 5
                        TelephonyManager.NETWORK_TYPE_LTE -> 7
                        else -> 3
                    }
                } else {
                    3
                }
            }
        } catch (e: Throwable) {
            3
        }
    }

    fun getStatusResult(): String {
        // Status and message come from the AdParamsBuilder entry for code 6001, and the result
        // part is left empty.
        val adParams = AdParamsBuilder.codeOf(6001)
        return formatResult(AdParamsBuilder.statusOf(adParams), AdParamsBuilder.messageOf(adParams), "")
    }

    suspend fun delay(timeMillis: Long) {
        // A zero or negative time returns at once, without suspending or checking cancellation.
        if (timeMillis <= 0) {
            return
        }
        suspendCancellableCoroutine<Unit> { cancellableContinuation ->
            if (timeMillis < Long.MAX_VALUE) {
                var delay: Delay?
                val key = kotlin.coroutines.ContinuationInterceptor.Key
                val element: kotlin.coroutines.CoroutineContext.Element? = cancellableContinuation.context.get(key)
                // The dispatcher in the context schedules the resume if it implements Delay;
                // otherwise DefaultDelay.INSTANCE does.
                delay = element as? Delay
                if (delay == null) {
                    delay = DefaultDelay.INSTANCE
                }
                delay.scheduleResume(timeMillis, cancellableContinuation)
            }
        }
    }

    /**
     * A null memo or result is written as the text "null". For example, (1, "m", null) gives
     * "resultStatus={1};memo={m};result={null}".
     */
    fun formatResult(resultStatus: Int, memo: String?, result: String?): String {
        val sb = StringBuilder()
        sb.append("resultStatus={")
        sb.append(resultStatus)
        sb.append("};memo={")
        sb.append(memo)
        sb.append("};result={")
        sb.append(result)
        sb.append("}")
        return sb.toString()
    }

    @Throws(IOException::class)
    fun readStreamToString(inputStream: InputStream): String {
        val writer = StringWriter()
        // Decodes as UTF-8 in 4096-character chunks until read returns -1; the stream is left open
        // for the caller to close.
        val reader = InputStreamReader(inputStream, "UTF-8")
        val buffer = CharArray(4096)
        while (true) {
            val read = reader.read(buffer)
            if (-1 == read) {
                return writer.toString()
            }
            writer.write(buffer, 0, read)
        }
    }

    fun equalsSafe(a: Any?, b: Any?): Boolean {
        // The same reference, including both null, is equal; otherwise a must be non-null and
        // equal to b.
        return if (a === b) true else a != null && a == b
    }

    /**
     * Runs getprop for one build property and returns its first output line, or null when nothing
     * is read or the command fails, which is logged; the process is destroyed either way.
     */
    fun getEmuiVersion(): String? {
        var reader: BufferedReader? = null
        var line: String? = null
        var process: Process? = null
        try {
            process = Runtime.getRuntime().exec("getprop ro.build.version.emui")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            line = reader.readLine()
            reader.close()
        } catch (e: Throwable) {
            AppLogger.logError(e)
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                }
            }
            process?.destroy()
        }
        return line
    }

    /**
     * A non-null mxToken decides alone: each of the four known codes maps to its region, and any
     * other token gives OTHER even when a URL is present. Only a null token falls back to
     * substrings of lastRedirectUrl, checked in order, giving OTHER when none matches or the URL
     * is null; for example, a null token and a URL containing connect-drru give RU.
     */
    fun resolveRegion(mxToken: String?, lastRedirectUrl: String?): ServerRegion {
        when (mxToken) {
            null -> {}
            "CN" -> return ServerRegion.CN
            "SG" -> return ServerRegion.SG
            "RU" -> return ServerRegion.RU
            "DE" -> return ServerRegion.DE
            else -> return ServerRegion.OTHER
        }
        return if (lastRedirectUrl != null) {
            if (lastRedirectUrl.contains("connect-drcn")) {
                ServerRegion.CN
            } else if (lastRedirectUrl.contains("connect-dre")) {
                ServerRegion.DE
            } else if (lastRedirectUrl.contains("connect-drru")) {
                ServerRegion.RU
            } else if (lastRedirectUrl.contains("connect-dra")) {
                ServerRegion.SG
            } else {
                ServerRegion.OTHER
            }
        } else {
            ServerRegion.OTHER
        }
    }

    /**
     * Strips every leading slash and adds back exactly one: "//a/b" gives "/a/b", "a" gives "/a",
     * and an empty string gives "/".
     */
    fun normalizePath(input: String): String {
        var index = 0
        while (index < input.length && input[index] == '/') {
            index++
        }
        return "/" + input.substring(index)
    }

    /**
     * Returns getprop's first output line for key: null when the command prints nothing, and the
     * initial empty string when exec or reading throws, since errors are swallowed. The process is
     * destroyed only after a successful read.
     */
    fun getSystemProperty(key: String): String? {
        var reader: BufferedReader? = null
        var line: String? = ""
        try {
            val process = Runtime.getRuntime().exec("getprop $key")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            line = reader.readLine()
            process.destroy()
        } catch (e: Throwable) {
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                }
            }
        }
        return line
    }

    /**
     * Matches a lowercase prefix on Build.BRAND first, and checks Build.MANUFACTURER only when the
     * brand is empty or does not match.
     */
    fun isHonorDevice(): Boolean {
        val brand = Build.BRAND
        return if (TextUtils.isEmpty(brand) || !brand.lowercase().startsWith("honor")) {
            val manufacturer = Build.MANUFACTURER
            !TextUtils.isEmpty(manufacturer) && manufacturer.lowercase().startsWith("honor")
        } else {
            true
        }
    }

    fun isFlymeDevice(): Boolean {
        // The display check is case-sensitive, while Build.USER must equal the lowercase word
        // exactly.
        val display = Build.DISPLAY
        return (!TextUtils.isEmpty(display) && display.contains("Flyme")) ||
                "flyme" == Build.USER
    }

    fun isOppoDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER
        return if (!TextUtils.isEmpty(manufacturer)) {
            manufacturer.lowercase().contains("oppo")
        } else {
            false
        }
    }

    fun isMiuiDevice(): Boolean {
        return try {
            // Detection rests only on whether this class can be loaded; a missing class throws and
            // gives false.
            val clazz = Class.forName("miui.os.Build")
            clazz.name.isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }
}
