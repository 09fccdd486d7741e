package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.Base64

import com.huawei.hms.support.log.HMSLog

import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import org.json.JSONObject

object HmsPrefs {
  var cachedTag = ""
  var cachedIndex = -1
  val NULL_VALUE = SentinelValue("NULL")

  /**
   * Reads from the "Privacy_MY" file. Bad input and an absent key both return -1, so a stored -1
   * looks the same as no value.
   */
  fun getPrivacyLong(context: Context?, str: String?): Long {
    if (context == null || TextUtils.isEmpty("Privacy_MY") || TextUtils.isEmpty(str)) {
      HMSLog.e("hmsSdk", "context is null or spName empty or spkey is empty")
      return -1L
    }
    val sharedPreferences: SharedPreferences? = context.getSharedPreferences(buildPrefsName(context, "Privacy_MY"), 0)
    var j: Long = -1
    if (sharedPreferences != null) {
      j = sharedPreferences.getLong(str, -1)
    }
    return j
  }

  fun decodeDrawable(context: Context?, str: String?): BitmapDrawable? {
    var byteArrayInputStream: ByteArrayInputStream? = null
    // Any failure, including a null context, returns null. The stream is closed on both paths.
    val drawable: BitmapDrawable = try {
      byteArrayInputStream = ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT))
      val options = BitmapFactory.Options()
      // The data is treated as 480 dpi and scaled to the screen, so a 300 px wide image becomes
      // 150 px on a 240 dpi device.
      options.inDensity = 480
      options.inTargetDensity = context!!.resources.displayMetrics.densityDpi
      val decodeStream: Bitmap? = BitmapFactory.decodeStream(byteArrayInputStream, null, options)
      BitmapDrawable(context.resources, decodeStream)
    } catch (unused: Throwable) {
      try {
        byteArrayInputStream?.close()
      } catch (unused2: Throwable) {
      }
      return null
    }
    try {
      byteArrayInputStream?.close()
    } catch (unused: Throwable) {
    }
    return drawable
  }

  fun getString(context: Context?, str: String?, str2: String?): String? {
    if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
      HMSLog.e("hmsSdk", "context is null or spName empty or spkey is empty")
      // Bad input gives "", the same result as a missing key.
      return ""
    }
    val sharedPreferences: SharedPreferences? = context.getSharedPreferences(buildPrefsName(context, str!!), 0)
    var string: String? = ""
    if (sharedPreferences != null) {
      string = sharedPreferences.getString(str2, "")
    }
    return string
  }

  fun sha1Hex(str: String?): String? {
    return try {
      // Null or empty input, and any digest error, give null rather than a hash.
      if (StringUtils2.isEmpty(str)) return null
      val instance = MessageDigest.getInstance("SHA-1")
      val bytes = str!!.toByteArray(StandardCharsets.UTF_8)
      instance.update(bytes, 0, bytes.size)
      val digest = instance.digest()
      val stringBuilder = StringBuilder()
      var i = 0
      while (i < digest.size) {
        // Each byte, negative ones included, gives exactly two lowercase hex digits, so the result
        // is 40 characters long.
        stringBuilder.append(String.format("%02x", *arrayOf(digest[i])))
        i++
      }
      stringBuilder.toString()
    } catch (unused: Exception) {
      null
    }
  }

  fun recordStat(context: Context?, keyProvider: StatKeyProvider?, str: String?, str2: String?) {
    synchronized(
      HmsPrefs::class.java
    ) {
      // The nested lock uses the same class monitor, so it re-enters rather than blocks.
      if (context == null || keyProvider == null || str == null) return
      val putString = keyProvider.resolve(str)
      synchronized(
        HmsPrefs::class.java
      ) {
        if (!TextUtils.isEmpty(putString)) {
          ProcessStateUtils.appendStat(context, putString, str2)
        }
        // The worker thread starts even when the resolved key is empty.
        Thread(DispatchRunnable(6, putString, context))
          .start()
      }
    }
  }

  fun remove(context: Context?, str: String?, vararg strArr: String?) {
    if (context == null || TextUtils.isEmpty(str)) {
      HMSLog.e("hmsSdk", "clearData(): parameter error.context,spname")
      return
    }
    val sharedPreferences = context.getSharedPreferences(buildPrefsName(context, str!!), 0)
    if (sharedPreferences != null) {
      val edit = sharedPreferences.edit()
      // With no keys given, the whole file is cleared.
      if (strArr.isEmpty()) {
        edit.clear()
        edit.commit()
        return
      }
      for (str2 in strArr) {
        // Keys that are not present are skipped, and each removal is committed at once.
        if (sharedPreferences.contains(str2)) {
          edit.remove(str2)
          edit.commit()
        }
      }
    }
  }

  /**
   * Only the string "1" counts as true. "0", "true" or any other present value gives false, and z
   * applies only when the key is absent.
   */
  fun optFlag(str: String, jSONObject: JSONObject, z: Boolean): Boolean {
    return if (jSONObject.has(str)) {
      jSONObject.optString(str) == "1"
    } else {
      z
    }
  }

  fun putLong(context: Context?, str: String?, j: Long) {
    if (context == null || TextUtils.isEmpty("Privacy_MY") || TextUtils.isEmpty(str)) {
      HMSLog.e("hmsSdk", "context is null or spName empty or spkey is empty")
      return
    }
    val sharedPreferences = context.getSharedPreferences(buildPrefsName(context, "Privacy_MY"), 0)
    if (sharedPreferences != null) {
      val edit = sharedPreferences.edit()
      // commit writes synchronously, so the value is saved when this returns.
      edit.putLong(str, j)
      edit.commit()
    }
  }

  fun putString(context: Context?, str: String?, str2: String?, str3: String?) {
    if (context == null || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
      HMSLog.w("hmsSdk", "context is null or spName empty or spkey is empty")
      return
    }
    val sharedPreferences = context.getSharedPreferences(buildPrefsName(context, str!!), 0)
    if (sharedPreferences != null) {
      val edit = sharedPreferences.edit()
      // A null str3 removes the key instead of storing null.
      edit.putString(str2, str3)
      edit.commit()
    }
  }

  /**
   * Returns "hms_<str>_<package>", plus "_<oper>" when the "_hms_config_tag" config holds an oper
   * tag. For example, "Privacy_MY" in package p gives "hms_Privacy_MY_p".
   */
  fun buildPrefsName(context: Context, str: String): String {
    val packageName = context.getPackageName()

    val oper = ConfigReader.getValue("_hms_config_tag", "oper")
    var str2: String? = oper
    if (oper == null) {
      str2 = ""
    }
    val isEmpty = TextUtils.isEmpty(str2)
    val sb = StringBuilder()
    sb.append("hms_")
    sb.append(str)
    sb.append("_")
    sb.append(packageName)
    if (isEmpty) {
      return sb.toString()
    }
    sb.append("_")
    sb.append(str2)
    return sb.toString()
  }

  // Plain plus when neither context carries elements needing a fold; otherwise both are folded first.
  fun mergeContexts(coroutineContext: CoroutineContext, coroutineContext2: CoroutineContext, z: Boolean): CoroutineContext {
    val booleanValue: Boolean = coroutineContext.fold(false, FoldOperation(2)) as Boolean
    val booleanValue2: Boolean = coroutineContext2.fold(false, FoldOperation(2)) as Boolean
    if (!booleanValue && !booleanValue2) {
      return coroutineContext.plus(coroutineContext2)
    }
    var element: CoroutineContext = coroutineContext2
    val emptyCoroutineContext: CoroutineContext = coroutineContext.fold(EmptyContext.INSTANCE, FoldOperation(3)) as CoroutineContext
    if (booleanValue2) {
      // The second context is folded only when it needs it, while the first is always folded on
      // this path.
      element = element.fold(EmptyContext.INSTANCE, FoldOperation(4)) as CoroutineContext
    }
    return emptyCoroutineContext.plus(element)
  }

  fun withDefaultDispatcher(coroutineScope: CoroutineScope, coroutineContext: CoroutineContext): CoroutineContext {
    var coroutineContext2: CoroutineContext = coroutineScope.coroutineContext
    var plus = mergeContexts(coroutineContext2, coroutineContext, true)
    // Default is added only when no element is stored under ContinuationInterceptor, so one already
    // present in either context is kept.
    if (plus != Dispatchers.Default && plus[ContinuationInterceptor] == null) {
      plus = plus.plus(Dispatchers.Default)
    }
    return plus
  }

  /**
   * Throws ClassCastException unless channelJob is a ChannelJob.
   */
  fun resetChannel(channelJob: Cancellable) {
    (channelJob as ChannelJob).cancel(null)
  }

  // Walks the caller frames up to the first root frame, looking for a frame that keeps the context.
  fun recordStackFrame(coroutine: Continuation<*>, coroutineContext: CoroutineContext, obj: Any?): StackFrameHolder? {
    // Returns null when the continuation is not a stack frame or the context has no ContextKey
    // element. It also returns null when no holder is found before the root or a null caller.
    if (coroutine !is CoroutineStackFrame) {
      return null
    }
    var coroutineStackFrame: StackFrameHolder? = null
    if (coroutineContext.get(ContextKey.INSTANCE) != null) {
      var callerFrame: CoroutineStackFrame = coroutine
      while (callerFrame !is RootFrame) {
        callerFrame = callerFrame.callerFrame ?: break
        if (callerFrame is StackFrameHolder) {
          coroutineStackFrame = callerFrame
          break
        }
      }
      coroutineStackFrame?.saveContext(coroutineContext, obj)
    }
    return coroutineStackFrame
  }

  fun statSubscribe(context: Context?, tag: String?): Boolean {
    LogUtils.d("mspl", "stat sub $tag")
    // The request type depends on AppConfig's enabled flag: 3 when it is set, 4 otherwise.
    val sdkToStat = if (AppConfig.getInstance().enabled) BuildMspRequest(3) else BuildMspRequest(4)
    try {
      sdkToStat.request(null, context, tag)?.let {
        // The stored stat is removed only when the request returns a value. A thrown error is
        // logged and leaves the stat in place.
        ProcessStateUtils.removeStatByValue(context, tag)
        return true
      } ?: return false

    } catch (th: Throwable) {
      LogUtils.e(th)
      return false
    }
  }
}
