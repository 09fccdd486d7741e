/*
 * Reads device advertising identifiers (OAID) through vendor binder services, content providers or
 * a helper manager, and supplies small TLS and logging helpers built on OkHttp and Okio types.
 * Binder lookups work in two steps: asInterface wraps a raw IBinder in a proxy, and getIdFromProxy
 * then runs parcel transactions on that proxy's binder. Each transaction writes an interface
 * token, calls transact, checks for a remote exception and reads the reply, then recycles both
 * parcels in finally. The companion encodes OkHttp protocol lists as ALPN names and bytes.
 */
package unnamed

import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.NetworkInfo
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.IBinder
import android.os.Message
import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair

import com.apm.applog.AppLog
import com.apm.insight.ICommonParams
import com.apm.insight.log.ILog
import com.apm.insight.log.VLog

import java.io.EOFException

import javax.net.ssl.SSLSocket
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

import okhttp3.Protocol

import okio.Buffer

/**
 * Each overridden method branches on type, so one instance only gives meaningful answers for the
 * methods its type value selects. For example, 10 and 13 pick the OAID source in
 * getOaidViaReflection, and 8 picks the binder interface.
 */
@OptIn(ExperimentalTime::class)
class OaidProvider(@JvmField val type: Int) :
    OaidSupportCheck, Clock, SupportChecker, SslSocketMatcher, BinderAdapter,
    CallbackMatcher, OaidReader, OpenSslSocketLookup, ServiceCallback, ICommonParams,
    SerializationHook, RunnableMatcherFunction {

    /** The current time from java.time, to the nanosecond (API 26 and up). */
    public override fun now(): Instant {
        val now = java.time.Instant.now()
        return Instant.fromEpochSeconds(now.epochSecond, now.nano)
    }

    public override fun getUserId(): Long {
        return 0
    }

    /**
     * For type 10, context must be non-null, because the !! below throws before any binding. Types
     * 13 and the default return null for a null context.
     */
    public override fun getOaidViaReflection(context: Context?): String? {
        return when (type) {
            10 -> {
                var hmsOAID: String? = null
                val connection = OpenIdsConnection(0)
                val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE")
                intent.setPackage("com.huawei.hwid")
                // If binding fails, nothing is bound, so the branch returns null without calling
                // unbindService.
                if (context!!.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    try {
                        val hmsBinder: IBinder = connection.getBinder()
                        val data: Parcel = Parcel.obtain()
                        val reply: Parcel = Parcel.obtain()
                        try {
                            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                            // Transaction 1 returns the identifier string. Any exception here or
                            // in getBinder is swallowed and yields null.
                            hmsBinder.transact(1, data, reply, 0)
                            reply.readException()
                            hmsOAID = reply.readString()
                        } finally {
                            reply.recycle()
                            data.recycle()
                        }
                    } catch (e: Exception) {
                        // ignored
                    } finally {
                        // Unbinding runs after the parcels are recycled and whether or not the
                        // call succeeded.
                        context.unbindService(connection)
                    }
                }
                hmsOAID
            }
            13 -> {
                var info: String? = null
                if (context != null) {
                    val uri: Uri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid")
                    val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
                    if (cursor != null) {
                        // Only the first row is read. A null cursor or an empty result gives null.
                        if (cursor.moveToNext()) {
                            val index: Int = cursor.getColumnIndex("device_ids_grndid")
                            info = cursor.getString(index)
                        }
                        cursor.close()
                    }
                }
                info
            }
            else -> {
                var oaid: String? = null
                if (context != null) {
                    VivoIdManager.getInstance(context)
                    if (VivoIdManager.supported) {
                        VivoIdManager.getInstance(context)
                        if (VivoIdManager.supported) {
                            oaid = VivoIdManager.oaid
                            if (oaid == null) {
                                // This is the default branch. It reaches here only while
                                // VivoIdManager.supported is true and the cached oaid is still
                                // null.
                                VivoIdManager.queryIdentifier(0)
                                // Watch the provider so later OAID changes are picked up.
                                if (VivoIdManager.oaidObserver == null) {
                                    // The observer is stored before it is registered, so the null
                                    // check above skips registration on later calls and only one
                                    // observer is ever added.
                                    val appContext = VivoIdManager.appContext
                                    val manager = VivoIdManager.instance
                                    val observer = IdentifierObserver(null)
                                    observer.manager = manager
                                    observer.idType = 0
                                    VivoIdManager.oaidObserver = observer
                                    appContext.contentResolver
                                        .registerContentObserver(
                                            Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                            true, VivoIdManager.oaidObserver
                                        )
                                }
                                // The cached value is read again after queryIdentifier(0) in case
                                // that call set it. If it did not, null is returned.
                                oaid = VivoIdManager.oaid
                            }
                        }
                    }
                }
                oaid
            }
        }
    }

    public override fun isEmptyOrString(networkInfo: Any?): Boolean {
        // True for null as well as for any NetworkInfo instance.
        return networkInfo is NetworkInfo || networkInfo == null
    }

    public override fun isIdSupported(context: Context): Boolean {
        // True only above Android 9 (API 28), that is, from API 29 on.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
    }

    /**
     * Returns an empty string when there is no AppLog instance for the current app id.
     */
    public override fun getDeviceId(): String {
        val appLog: AppLog? = AppLog.getInstance(AppEnv.getInstance().getAppId())
        return if (appLog != null) {
            appLog.did
        } else {
            ""
        }
    }

    public override fun getPluginInfo(): Map<*, *>? {
        return null
    }

    public override fun getSessionId(): String? {
        return null
    }

    public override fun getCommonParams(): Map<*, *>? {
        // A new empty map is returned on each call, so callers never share or change a common map.
        return HashMap<Any, Any>()
    }

    /**
     * Prefers an async flush on the log instance named by source. Without one, a synchronous
     * VLog.flush runs only when source equals com.apm.insight.c.j(). If the lookup throws, that
     * fallback is tried once more, and a second failure is ignored.
     */
    fun flushLog(source: String?) {
        try {
            val logInstance: ILog? = VLog.getInstance(source)
            if (logInstance != null) {
                logInstance.asyncFlush()
                return
            }
            if (TextUtils.equals(com.apm.insight.c.j(), source)) {
                VLog.flush()
            }
        } catch (e: Throwable) {
            try {
                if (TextUtils.equals(com.apm.insight.c.j(), source)) {
                    VLog.flush()
                }
            } catch (e2: Throwable) {
                // ignored
            }
        }
    }

    public override fun getPatchInfo(): List<*>? {
        return null
    }

    @Throws(RemoteException::class)
    public override fun getIdFromProxy(identifier: Any?): Any? {
        // The return type depends on type. Type 8 returns a String, and others return an
        // android.util.Pair of id and limit flag. A null identifier gives null. An identifier of
        // the other proxy class throws ClassCastException. RemoteException from transact
        // propagates.
        return when (type) {
            8 -> {
                if (identifier == null) {
                    null
                } else {
                    val proxy = identifier as DidAidlProxy
                    val data: Parcel = Parcel.obtain()
                    val reply: Parcel = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface")
                        proxy.binder.transact(3, data, reply, 0)
                        reply.readException()
                        reply.readString()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                }
            }
            else -> {
                if (identifier == null) {
                    null
                } else {
                    val binder: IBinder = (identifier as OpenDeviceIdentifierProxy).binder
                    val data: Parcel = Parcel.obtain()
                    val reply: Parcel = Parcel.obtain()
                    val id = try {
                        data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                        binder.transact(1, data, reply, 0)
                        reply.readException()
                        reply.readString()
                    } finally {
                        reply.recycle()
                        data.recycle()
                    }
                    // A second transaction on the same binder, code 2, reads an int. Any non-zero
                    // value means tracking is limited.
                    val limitData: Parcel = Parcel.obtain()
                    val limitReply: Parcel = Parcel.obtain()
                    val isTrackLimited = try {
                        limitData.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                        binder.transact(2, limitData, limitReply, 0)
                        limitReply.readException()
                        0 != limitReply.readInt()
                    } finally {
                        limitReply.recycle()
                        limitData.recycle()
                    }
                    Pair(id, isTrackLimited)
                }
            }
        }
    }

    /**
     * Calls the provider method "getOAID". A result is built only when "code" is 0, and a missing
     * code counts as -1. Otherwise the provider's message, if there is one, is logged and null is
     * returned. Exceptions are printed and also give null.
     */
    public override fun getOaidInfo(context: Context): OaidResult? {
        var result: OaidResult? = null
        val uri = Uri.parse("content://cn.nubia.identity/identity")
        try {
            val contentProviderClient: ContentProviderClient? = context.contentResolver
                .acquireContentProviderClient(uri)
            if (contentProviderClient != null) {
                // use closes the client even when call throws.
                val bundle: BaseBundle? = contentProviderClient.use { it.call("getOAID", null, null) }
                if (bundle != null) {
                    if (bundle.getInt("code", -1) == 0) {
                        result = OaidResult(0)
                        result.oaid = bundle.getString("id")
                    } else {
                        val errorMsg: String? = bundle.getString("message")
                        if (!TextUtils.isEmpty(errorMsg) && errorMsg != null) {
                            Log.e(
                                "Logger",
                                errorMsg
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    public override fun isConscryptSocket(sslSocket: SSLSocket): Boolean {
        val className: String = sslSocket.javaClass.getName()
        // Matches by class name, so any class in the gms-bundled Conscrypt package counts,
        // including subclasses declared there.
        return className.contains("com.google.android.gms.org.conscrypt.")
    }

    public override fun asInterface(binder: IBinder?): Any? {
        // When the binder lives in this process, queryLocalInterface returns the local
        // implementation, which is used directly. Otherwise a proxy holding the binder is returned
        // for getIdFromProxy to use. A null binder gives null.
        return when (type) {
            8 -> {
                val holderState = DidServiceHolder.state
                if (binder == null) {
                    null
                } else {
                    var didInterface: Any? =
                        binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface")
                    if (didInterface != null && didInterface is DidAidlInterface) didInterface else {
                        didInterface = DidAidlProxy()
                        didInterface.binder = binder
                        didInterface
                    }
                }
            }
            else -> {
                val holderState = OpenDeviceServiceHolder.state
                if (binder == null) {
                    null
                } else {
                    var oaidInterface: Any? =
                        binder.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
                    if (oaidInterface != null && oaidInterface is OpenDeviceIdentifier) oaidInterface else {
                        oaidInterface = OpenDeviceIdentifierProxy()
                        oaidInterface.binder = binder
                        oaidInterface
                    }
                }
            }
        }
    }

    public override fun matches(message: Any?, runnable: Runnable): Boolean {
        // True only when message is non-null and its callback is the same runnable by equals. A
        // non-Message argument throws ClassCastException.
        return when (type) {
            12 -> {
                message != null && runnable == (message as Message).callback
            }
            else -> {
                message != null && runnable == (message as Message).callback
            }
        }
    }

    public override fun isSupported(context: Context): Boolean {
        return false
    }

    @Throws(NoSuchMethodException::class)
    public override fun findOpenSslSocket(sslSocket: SSLSocket): AlpnProvider? {
        var socketClass: Class<*> = sslSocket.javaClass
        val possibleClass: Class<*> = socketClass
        // Walks up the superclass chain until the simple name matches, so a subclass of
        // OpenSSLSocketImpl yields an adapter for OpenSSLSocketImpl itself. Reaching the top
        // without a match throws AssertionError naming the original class.
        while (socketClass.simpleName != "OpenSSLSocketImpl") {
            socketClass = socketClass.superclass
                ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $possibleClass")
        }
        return OpenSslSocketAdapter(socketClass)
    }

    companion object {
        @JvmField
        var sharedInstance: OaidProvider? = null

        /**
         * Type 1 matches none of the explicit cases (8, 10, 12, 13), so this instance always takes
         * the default branches.
         */
        @JvmField
        val defaultInstance = OaidProvider(1)

        @JvmStatic
        fun protocolNames(protocols: List<Protocol>): ArrayList<String> {
            // HTTP_1_0 is dropped, and the others become their ALPN ids. For example, [HTTP_1_0,
            // HTTP_1_1, HTTP_2] gives ["http/1.1", "h2"].
            return (protocols
                .filter { protocol -> protocol != Protocol.HTTP_1_0 }
                .mapTo(ArrayList()) { protocol -> protocol.toString() })
        }

        @JvmStatic
        @Throws(EOFException::class)
        fun protocolBytes(protocols: List<Protocol>): ByteArray {
            val result = Buffer()
            for (protocol in protocolNames(protocols)) {
                // Each name is prefixed by one length byte, as in the ALPN wire format. For
                // example, [HTTP_1_1, HTTP_2] gives 8,"http/1.1",2,"h2", 12 bytes in total. String
                // length equals byte count here only because the names are ASCII.
                result.writeByte(protocol.length)
                result.writeUtf8(protocol)
            }
            return result.readByteArray()
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // Android runtimes report "Dalvik" as the VM name, so this is true on Android and
            // false on a standard JVM.
            return "Dalvik" == System.getProperty("java.vm.name")
        }
    }
}
