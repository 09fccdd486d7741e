/*
 * Static helpers for encryption, hashing, network state, a TLS socket factory, a throttled
 * user-profile upload and coroutine exception reporting, all kept in the companion object.
 * encryptWithBase64Key turns a Base64 X.509 key into a PublicKey and passes it to rsaEncrypt, and
 * sha256Hex uses the same CodecUtil encoder for its output. getNetworkType writes
 * cachedNetworkType and lastNetworkCheckTime, and networkTypeName turns those integer codes into
 * names. uploadUserProfile reads the per-action state arrays, builds a JSON body and runs a
 * ProfileRequest either through a Handler or inline. Many helpers log a failure and return "", an
 * empty array, false or a fallback code instead of throwing; callSuspending is the exception and
 * rethrows a failed result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import com.apm.applog.AppLog
import com.bytedance.sdk.djx.proguard3.util.UrlUtils
import com.huawei.hms.support.log.HMSLog
import java.io.Closeable
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.wrapWithContinuationImpl
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.platformExceptionHandlers
import org.json.JSONException
import org.json.JSONObject

/**
 * The class has no members of its own: every helper and every piece of shared state is in the
 * companion object, so callers use it without an instance.
 */
abstract class CryptoNetUtil {
    companion object {

        // Hash of the last profile sent per action (setOnce, synchronize)
        val lastProfileHashes =
            ConfigRecords.hashCodes
        // Time of the last profile upload per action
        val lastProfileTimes =
            ConfigRecords.timestamps
        val netlock =
            SyncMonitor(1)
        /**
         * sha256Hex checks that "SHA-256" appears in this list before hashing. Without that entry
         * it logs "algorithm is not safe or legal" and returns "".
         */
        val SHA_ALGORITHMS = arrayOf(
            "SHA-256",
            "SHA-384",
            "SHA-512"
        )
        /**
         * Only these names are copied from headerInfo into the upload's "header" object. The
         * org.json copy constructor skips names the source lacks, so a missing key is left out
         * rather than sent as null.
         */
        val PROFILE_HEADER_KEYS = arrayOf(
            "aid",
            "region",
            "os",
            "package",
            "app_version",
            "sdk_version",
            "os_version",
            "device_model",
            "resolution",
            "language",
            "timezone",
            "access",
            "display_name",
            "channel",
            "carrier",
            "app_language",
            "app_region",
            "tz_name",
            "tz_offset",
            "install_id",
            "openudid",
            "mcc_mnc",
            "rom",
            "manifest_version_code",
            "device_manufacturer",
            "clientudid",
            "sig_hash",
            "display_density",
            "os_api",
            "update_version_code",
            "density_dpi",
            "version_code",
            "sim_serial_number",
            "release_build",
            "udid",
            "cpu_abi",
            "google_aid",
            "is_harmony_os"
        )
        /**
         * uploadUserProfile uses actionIndex to pick the last path segment of the upload URL from
         * this array: 0 selects "setOnce" and 1 selects "synchronize".
         */
        val PROFILE_ACTIONS =
            arrayOf("setOnce", "synchronize")
        /**
         * Holds the last code getNetworkType chose. The starting value 1 maps to "" in
         * networkTypeName, and getNetworkType treats it as not cached.
         */
        var cachedNetworkType =
            1
        /**
         * Written only by the mobile branch of getNetworkType, just before it queries
         * TelephonyManager. The starting 0 means the first mobile check always does a fresh
         * lookup.
         */
        @Volatile
        var lastNetworkCheckTime: Long =
            0L
        @Volatile
        var lastSwitchTime: Long = 0L


        /**
         * Returns "" when content is null or empty, the key is not a valid X.509 RSA public key,
         * or RSA is unavailable. Failures inside rsaEncrypt come back as an empty array and are
         * still encoded.
         */
        fun encryptWithBase64Key(base64Key: String?, content: ByteArray?): String {
            if (content == null || content.isEmpty()) {
                HMSLog.e("hmsSdk", "encrypt: content is empty or null")
                return ""
            }
            // The empty InvalidKeySpecException catch relies on this starting text, so a malformed
            // key is logged with this message.
            var logText = "encrypt(): Invalid key specification"
            try {
                // Decodes the key text to DER bytes and parses them as an X.509
                // SubjectPublicKeyInfo, the usual encoding of a public key.
                val keyBytes = Base64.decode(base64Key, Base64.DEFAULT)
                val keySpec = X509EncodedKeySpec(keyBytes)
                val keyFactory = KeyFactory.getInstance("RSA")
                val publicKey = keyFactory.generatePublic(keySpec)
                val encryptedBytes = rsaEncrypt(publicKey, content)
                return CodecUtil.encodeToString(encryptedBytes)
            } catch (e: NoSuchAlgorithmException) {
                logText = "encrypt(): getInstance - No such algorithm,transformation"
            } catch (e: InvalidKeySpecException) {
            }
            HMSLog.e("hmsSdk", logText)
            return ""
        }

        /**
         * Encrypts in one doFinal call with RSA-OAEP using SHA-256, so the input must fit one
         * block. With a 2048-bit key the limit is 256 - 2*32 - 2 = 190 bytes, and longer input
         * hits the IllegalBlockSizeException branch and returns an empty array. A null key is sent
         * through the UnsupportedEncodingException branch, so its log line is the coding-format
         * message.
         */
        fun rsaEncrypt(publicKey: PublicKey?, plainBytes: ByteArray): ByteArray {
            var logText = "rsaEncrypt(): doFinal - The provided block is not filled with"
            try {
                if (publicKey == null) {
                    throw UnsupportedEncodingException("The loaded public key is null")
                }
                // OAEP padding is randomized, so encrypting the same bytes twice gives different
                // ciphertexts.
                val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                return cipher.doFinal(plainBytes)
            } catch (e: UnsupportedEncodingException) {
                logText = "rsaEncrypt(): getBytes - Unsupported coding format!"
            } catch (e: NoSuchAlgorithmException) {
                logText = "rsaEncrypt(): getInstance - No such algorithm,transformation"
            } catch (e: InvalidKeyException) {
                logText = "rsaEncrypt(): init - Invalid key!"
            } catch (e: NoSuchPaddingException) {
                logText = "rsaEncrypt():  No such filling parameters "
            } catch (e: BadPaddingException) {
                logText = "rsaEncrypt():False filling parameters!"
            } catch (e: IllegalBlockSizeException) {
            }
            HMSLog.e("hmsSdk", logText)
            return ByteArray(0)
        }

        // Uploads the profile at most once a minute per action and only when it changed
        fun uploadUserProfile(
            profile: ProfileContext?,
            actionIndex: Int,
            event: JSONObject?,
            callback: ResponseSink?,
            handler: Handler?
        ) {
            // actionIndex must be 0 or 1 to index PROFILE_ACTIONS and both state arrays. The
            // initial 0 times make the first call per action always pass the interval check.
            val duration = System.currentTimeMillis() - lastProfileTimes[actionIndex]
            // The comparison is strict: exactly 60000 ms after the last upload still counts as too
            // soon and ends in onSkipped.
            val durationOk = duration > 60000
            // A null event never counts as changed, so it ends in onUnchanged once the interval
            // has passed. This method only reads lastProfileHashes and lastProfileTimes; the callback's
            // notifyUpdated writes them (ConfigRecords) once an upload succeeds.
            val profileChanged =
                if (event == null) false else lastProfileHashes[actionIndex] != event.toString().hashCode()
            AppLogger.debug(
                "exec $actionIndex, $durationOk, $profileChanged", null
            )
            // Assigned only on the path that builds and sends a request; every other path returns
            // without using it.
            val requestUrl: String
            // callback must be null or a RpcResponseCallback, because every path casts it.
            if (!durationOk) {
                (callback as RpcResponseCallback?)?.onSkipped()
            } else {
                if (profileChanged) {
                    val appContext = AppLog.getContext()
                    // profile is dereferenced with !! only here, after the interval and change
                    // checks pass. It may be null on the skipped and unchanged paths but must be
                    // non-null on this one.
                    val deviceId = profile!!.deviceInfo.deviceJson.optString("device_id", "")
                    val userId = profile.deviceInfo.userId()
                    val profileUrl = profile.config().profileUri
                    // If the device id, user id or profile URI is empty, no request is made, the
                    // callback gets onSkipped and the stored hash and time stay as they were.
                    if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(
                            profileUrl
                        )
                    ) {
                        val action = PROFILE_ACTIONS[actionIndex]
                        val sb = StringBuilder("/service/api/v3/userprofile/")
                        sb.append(userId)
                        sb.append("/")
                        sb.append(action)
                        // For example, user "42" and index 1 give
                        // ".../service/api/v3/userprofile/42/synchronize".
                        requestUrl = UrlUtils.joinPath(sb.toString(), profileUrl)
                        val eventPayload = JSONObject()
                        // The outer try stops at the first JSONException. The body then keeps only
                        // what was put before the failure, so the "profile" or "user" object may
                        // be missing.
                        var headerPayload: JSONObject
                        try {
                            headerPayload = profile.deviceInfo.headerInfo()
                            var headers: JSONObject
                            try {
                                // If copying the header fails, an empty header object takes its
                                // place, so the profile and user data are still sent.
                                headers = JSONObject(headerPayload, PROFILE_HEADER_KEYS)
                                // sdk_version and tz_offset are stored again as strings. If a key
                                // is absent, opt returns null and Kotlin's toString turns it into
                                // the text "null".
                                headers.put(
                                    "sdk_version",
                                    headerPayload.opt("sdk_version").toString()
                                )
                                headers.put(
                                    "tz_offset",
                                    headerPayload.opt("tz_offset").toString()
                                )
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                                headers = JSONObject()
                            }
                            eventPayload.put("header", headers)
                            eventPayload.put("profile", event)
                            val senderInfo = JSONObject()
                            // headerInfo is read again here, and the device id, user id and ssid
                            // are copied from this second result into the "user" object.
                            headerPayload = profile.deviceInfo.headerInfo()
                            senderInfo.put("device_id", headerPayload.opt("device_id"))
                            senderInfo.put("user_id", headerPayload.opt("user_id"))
                            senderInfo.put("ssid", headerPayload.opt("ssid"))
                            eventPayload.put("user", senderInfo)
                        } catch (ex: JSONException) {
                            ex.printStackTrace()
                        }
                        val payload = eventPayload.toString()
                        // The action index and the event travel with the wrapped callback, so the
                        // response is handled for the same action and event that were sent.
                        val innerCallback = RpcResponseCallback(actionIndex, event, callback)
                        val target = ProfileRequest(requestUrl, userId, payload, innerCallback, appContext)
                        // With a handler, the request runs on that handler's thread and this
                        // method returns at once. Without one, the request runs on the caller's
                        // thread. On the main looper that only logs a warning; the request still
                        // runs there.
                        if (handler != null) {
                            handler.post(target)
                            return
                        }
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            AppLogger.warn(null)
                        }
                        target.run()
                        return
                    } else {
                        (callback as RpcResponseCallback?)?.onSkipped()
                    }
                    return
                }
                (callback as RpcResponseCallback?)?.onUnchanged()
            }
            return
        }


        /**
         * Does nothing for null and logs an IOException from close. Other exception types are not
         * caught and reach the caller.
         */
        fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (ex: IOException) {
                CodecUtil.log("IOUtil", "closeSecure IOException")
            }
        }


        /**
         * Codes 3..12 are those returned by getNetworkType. 1 (the initial cache), 2 (no network)
         * and anything else give "".
         */
        fun networkTypeName(networkKind: Int): String {
            return when (networkKind) {
                3 -> "mobile"
                4 -> "2g"
                5 -> "3g"
                6 -> "wifi"
                7 -> "4g"
                8 -> "5g"
                9 -> "wifi24ghz"
                10 -> "wifi5ghz"
                11 -> "3gh"
                12 -> "3ghp"
                else -> ""
            }
        }

        /**
         * The codes are 6 for wifi, 2 when there is no available network, 8, 7, 5 or 3 for mobile
         * subtypes, and 3 for any other transport or any thrown error. A null context or a missing
         * ACCESS_NETWORK_STATE permission throws and falls into the catch, which gives 3. For
         * example, an LTE lookup at t=0 caches 7; a mobile check at t=30 s returns 7 without
         * asking TelephonyManager, and one at t=61 s queries again.
         */
        fun getNetworkType(context: Context?): Int {
            try {
                val cm = context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo = cm.activeNetworkInfo

                if (networkInfo != null && networkInfo.isAvailable) {
                    val type = networkInfo.type

                    if (ConnectivityManager.TYPE_WIFI == type) {
                        return 6
                    }

                    if (type == ConnectivityManager.TYPE_MOBILE) {
                        // A known mobile type is reused for up to a minute
                        if (System.currentTimeMillis() - lastNetworkCheckTime < 60000) {
                            val cached = cachedNetworkType
                            // Codes 1, 2 and 6 never come from a mobile lookup, so after the
                            // initial state, an offline result or wifi, the next mobile check
                            // queries again even inside the minute.
                            if (cached != 2 && cached != 1 && cached != 6) {
                                return cached
                            }
                        }
                        // The time is stored before the TelephonyManager call. If that call
                        // throws, the catch caches 3, and mobile checks in the following minute
                        // return that 3.
                        lastNetworkCheckTime = System.currentTimeMillis()

                        val tm =
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val networkType = tm.networkType
                        // NR gives 8 and LTE gives 7. The listed UMTS, EVDO, HSPA and eHRPD types
                        // give 5, and every other subtype, including 2G and unknown, gives 3.
                        cachedNetworkType = when (networkType) {
                            TelephonyManager.NETWORK_TYPE_NR -> 8
                            TelephonyManager.NETWORK_TYPE_LTE -> 7
                            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                            TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA,
                            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD,
                            TelephonyManager.NETWORK_TYPE_HSPAP -> 5
                            else -> 3
                        }
                        return cachedNetworkType
                    }

                    // An available network that is neither wifi nor mobile, such as ethernet, is
                    // reported as the generic code 3.
                    cachedNetworkType = 3
                    return 3
                }

                return 2
            } catch (t: Throwable) {
                cachedNetworkType = 3
                return 3
            }
        }

        /**
         * Each platform handler gets the exception in turn. If a handler throws, its error goes to
         * the current thread's uncaught-exception handler: it is wrapped in a RuntimeException
         * with the original as suppressed, unless the handler rethrew the same object. After all
         * handlers have run, the original exception is always passed to the thread's own handler.
         */
        fun handleCoroutineException(e: Throwable, context: CoroutineContext): Unit {
            for (handler in platformExceptionHandlers) {
                try {
                    handler.handleException(context, e)
                } catch (handlerError: Throwable) {
                    val thread = Thread.currentThread()
                    val exception = if (e === handlerError) e else {
                        RuntimeException("Exception while trying to handle coroutine exception", handlerError)
                            .apply { ThrowableUtil.addSuppressed(this, e) }
                    }
                    thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
                }
            }
            // Attaches the coroutine context as a suppressed diagnostic exception. A failure here
            // is ignored, so the final report below still happens.
            try {
                ThrowableUtil.addSuppressed(
                    e,
                    DiagnosticCoroutineContextException(context)
                )
            } catch (e: Throwable) {
                // Ignored
            }
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, e)
        }

        /**
         * Checks isConnected, which is stricter than the isAvailable check in getNetworkType. A
         * null context throws inside the try and gives false.
         */
        fun isNetworkConnected(context: Context?): Boolean {
            return try {
                val cm = context!!.getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val networkInfo =
                    cm.activeNetworkInfo

                networkInfo != null && networkInfo.isConnected
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Only HTTPS connections are changed. The SSLContext is initialized with nulls, which
         * selects the platform's default key managers, trust managers and random source. The
         * factory is used only for sockets created later, so this must run before the connection
         * connects.
         */
        fun applyTlsSocketFactory(connection: HttpURLConnection?) {
            if (connection is HttpsURLConnection) {
                try {
                    val sslContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, null, null)
                    connection.sslSocketFactory = TlsSocketFactory(sslContext.socketFactory, 0)
                } catch (e: Throwable) {
                    // Keeps the connection's default socket factory
                }
            }
        }

        /**
         * Returns "" for null or empty content. Otherwise it hashes the UTF-8 bytes with SHA-256
         * and returns the digest in the form CodecUtil.encodeToString produces.
         */
        fun sha256Hex(content: String?): String {
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(
                    "SHA-256"
                )
            ) {
                ReflectionFilterHelper.log("SHA", "content or algorithm is null.")
                return ""
            }
            var shaHash: ByteArray =
                ByteArray(0)
            run {
                var index = 0
                // Both loops only confirm that "SHA-256" is listed in SHA_ALGORITHMS. Because it
                // is the first entry, each loop stops at index 0.
                while (index < 3) {
                    val shaAlgorithm = SHA_ALGORITHMS[index]
                    if (shaAlgorithm == "SHA-256") {
                        var bytes: ByteArray =
                            ByteArray(0)
                        try {
                            bytes = content!!.toByteArray(Charset.forName("UTF-8"))
                        } catch (e: UnsupportedEncodingException) {
                            ReflectionFilterHelper.log("SHA", "Error in generate SHA UnsupportedEncodingException")
                        }
                        var digest: ByteArray? =
                            ByteArray(0)
                        if (TextUtils.isEmpty(
                                "SHA-256"
                            )
                        ) {
                            ReflectionFilterHelper.log("SHA", "content or algorithm is null.")
                        } else {
                            run {
                                var innerIndex = 0
                                while (innerIndex < 3) {
                                    val innerAlgorithm = SHA_ALGORITHMS[innerIndex]
                                    if (innerAlgorithm == "SHA-256") {
                                        try {
                                            val sha =
                                                MessageDigest.getInstance("SHA-256")
                                            sha.update(bytes)
                                            digest = sha.digest()
                                        } catch (e: NoSuchAlgorithmException) {
                                            ReflectionFilterHelper.log(
                                                "SHA",
                                                "Error in generate SHA NoSuchAlgorithmException"
                                            )
                                        }
                                        break
                                    }
                                    ++innerIndex
                                }
                                if (innerIndex >= 3) {
                                    ReflectionFilterHelper.log("SHA", "algorithm is not safe or legal")
                                }
                            }
                        }
                        // If MessageDigest cannot provide SHA-256, digest stays an empty array,
                        // and the encoding of that empty array is returned.
                        shaHash = digest!!
                        return CodecUtil.encodeToString(shaHash)
                    }
                    ++index
                }
            }
            ReflectionFilterHelper.log("SHA", "algorithm is not safe or legal")
            return ""
        }

        /**
         * Runs block with argument and continuation. A synchronous exception becomes a
         * CompletedExceptionally instead of propagating.
         */
        @OptIn(InternalCoroutinesApi::class)
        fun callSuspending(
            continuation: AbstractCoroutine<Any?>?, argument: AbstractCoroutine<Any?>?, block: Function2<*, *, *>?
        ): Any? {
            // Either kind of block gets argument as its receiver and continuation as its
            // completion. completion must be non-null on the wrapping path and whenever the block
            // returns without suspending, because both uses apply !!.
            val completion: AbstractCoroutine<Any?>? = continuation
            val result: Any? = try {
                if (block is BaseContinuationImpl) (block as Function2<Any?, Any?, Any?>).invoke(argument, continuation)
                else (block as suspend Any?.() -> Any?).wrapWithContinuationImpl(
                    argument,
                    completion!!
                )
            } catch (e: Throwable) {
                CompletedExceptionally(e, false)
            }

            // When the block suspends, it resumes completion later by itself, so the caller only
            // passes the suspension marker on.
            return if (result === COROUTINE_SUSPENDED) {
                COROUTINE_SUSPENDED
            } else {
                // makeCompletingOnce hands the block's direct result to the coroutine. A
                // CoroutineResult.SUSPENDED reply means the final value is not ready yet, and it
                // is reported as suspension too.
                val resolved = completion!!.makeCompletingOnce(result)
                if (resolved === CoroutineResult.SUSPENDED) {
                    COROUTINE_SUSPENDED
                } else {
                    val errorResult = resolved as? CompletedExceptionally
                    // A CompletedExceptionally result is rethrown to the caller. Any other value is
                    // unboxed.
                    if (errorResult != null) throw errorResult.cause
                    CoroutineResult.unboxState(resolved)
                }
            }
        }

    }
}
