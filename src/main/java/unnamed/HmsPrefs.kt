/*
 * Stores and reads app-private SharedPreferences whose file names come from buildPrefsName, so
 * each getter, setter and remove call reaches the same file for a given name as long as the "oper"
 * config tag stays the same. The long helpers always use the "Privacy_MY" name, while the string
 * helpers and remove take the name from the caller. The object also decodes a Base64 image into a
 * density-scaled drawable, hashes text to SHA-1 hex, records and subscribes statistics, and merges
 * coroutine contexts, adding Dispatchers.Default when no interceptor is set.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics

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
   * Returns -1 for invalid arguments and for a missing key alike, so a stored -1 looks the same as
   * no value. It reads the file that putLong writes.
   */
  fun getPrivacyLong(context: Context?, key: String?): Long {
    if (context == null || TextUtils.isEmpty("Privacy_MY") || TextUtils.isEmpty(key)) {
      HMSLog.e("hmsSdk", "context is null or spName empty or spkey is empty")
      return -1L
    }
    val sharedPreferences: SharedPreferences? = context.getSharedPreferences(buildPrefsName(context, "Privacy_MY"), Context.MODE_PRIVATE)
    var value: Long = -1
    if (sharedPreferences != null) {
      value = sharedPreferences.getLong(key, -1)
    }
    return value
  }

  fun decodeDrawable(context: Context?, base64: String?): BitmapDrawable? {
    var byteArrayInputStream: ByteArrayInputStream? = null
    val drawable: BitmapDrawable = try {
      byteArrayInputStream = ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT))
      val options = BitmapFactory.Options()
      // A source density of 480 dpi with the device density as target makes BitmapFactory scale
      // the image, e.g. a 300 px wide image decodes 150 px wide on a 240 dpi device.
      options.inDensity = DisplayMetrics.DENSITY_XXHIGH
      // A null context throws here inside the try, so the method returns null, the same as for any
      // decode failure.
      options.inTargetDensity = context!!.resources.displayMetrics.densityDpi
      // decodeStream returns null for data it cannot decode, and the drawable is then built with
      // no bitmap instead of failing.
      val bitmap: Bitmap? = BitmapFactory.decodeStream(byteArrayInputStream, null, options)
      BitmapDrawable(context.resources, bitmap)
    } catch (unused: Throwable) {
      // The stream is closed on both the failure path and the success path, and errors from close
      // are ignored.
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

  /**
   * Returns an empty string both for invalid arguments and for a missing key.
   */
  fun getString(context: Context?, name: String?, key: String?): String? {
    if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
      HMSLog.e("hmsSdk", "context is null or spName empty or spkey is empty")
      return ""
    }
    val sharedPreferences: SharedPreferences? = context.getSharedPreferences(buildPrefsName(context, name!!), Context.MODE_PRIVATE)
    var value: String? = ""
    if (sharedPreferences != null) {
      value = sharedPreferences.getString(key, "")
    }
    return value
  }

  fun sha1Hex(text: String?): String? {
    return try {
      // Returns null when StringUtils2.isEmpty reports the text empty, and also when the digest
      // step throws.
      if (StringUtils2.isEmpty(text)) return null
      val messageDigest = MessageDigest.getInstance("SHA-1")
      val bytes = text!!.toByteArray(StandardCharsets.UTF_8)
      messageDigest.update(bytes, 0, bytes.size)
      val digest = messageDigest.digest()
      val stringBuilder = StringBuilder()
      var i = 0
      while (i < digest.size) {
        // "%02x" prints each byte as two unsigned hex digits, so 0x0A gives "0a" and -1 gives
        // "ff", and a 20-byte SHA-1 digest gives 40 characters.
        stringBuilder.append(String.format("%02x", digest[i]))
        i++
      }
      stringBuilder.toString()
    } catch (unused: Exception) {
      null
    }
  }

  /**
   * Returns without doing anything if context, provider or str is null. Both locks use the
   * HmsPrefs class object, so concurrent calls run one at a time.
   */
  fun recordStat(context: Context?, keyProvider: StatKeyProvider?, str: String?, str2: String?) {
    synchronized(
      HmsPrefs::class.java
    ) {
      if (context == null || keyProvider == null || str == null) return
      val resolved = keyProvider.resolve(str)
      synchronized(
        HmsPrefs::class.java
      ) {
        // The stat is appended only for a non-empty resolved key, but the worker thread below is
        // started in every case.
        if (!TextUtils.isEmpty(resolved)) {
          ProcessStateUtils.appendStat(context, resolved, str2)
        }
        Thread(DispatchRunnable(6, resolved, context))
          .start()
      }
    }
  }

  /**
   * With no keys, the whole file is cleared. Otherwise, only keys present in the file are removed,
   * and each removal is committed on its own.
   */
  fun remove(context: Context?, name: String?, vararg keys: String?) {
    if (context == null || TextUtils.isEmpty(name)) {
      HMSLog.e("hmsSdk", "clearData(): parameter error.context,spname")
      return
    }
    val sharedPreferences = context.getSharedPreferences(buildPrefsName(context, name!!), Context.MODE_PRIVATE)
    if (sharedPreferences != null) {
      val edit = sharedPreferences.edit()
      if (keys.isEmpty()) {
        edit.clear()
        edit.commit()
        return
      }
      for (key in keys) {
        if (sharedPreferences.contains(key)) {
          edit.remove(key)
          edit.commit()
        }
      }
    }
  }

  /**
   * Only the string "1" counts as true. "0", "true" or any other present value gives false, and
   * defaultValue applies only when the key is absent.
   */
  fun optFlag(key: String, json: JSONObject, defaultValue: Boolean): Boolean {
    return if (json.has(key)) {
      json.optString(key) == "1"
    } else {
      defaultValue
    }
  }

  /**
   * commit writes synchronously to the "Privacy_MY" file that getPrivacyLong reads.
   */
  fun putLong(context: Context?, key: String?, value: Long) {
    if (context == null || TextUtils.isEmpty("Privacy_MY") || TextUtils.isEmpty(key)) {
      HMSLog.e("hmsSdk", "context is null or spName empty or spkey is empty")
      return
    }
    val sharedPreferences = context.getSharedPreferences(buildPrefsName(context, "Privacy_MY"), Context.MODE_PRIVATE)
    if (sharedPreferences != null) {
      val edit = sharedPreferences.edit()
      edit.putLong(key, value)
      edit.commit()
    }
  }

  fun putString(context: Context?, name: String?, key: String?, value: String?) {
    if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
      HMSLog.w("hmsSdk", "context is null or spName empty or spkey is empty")
      return
    }
    val sharedPreferences = context.getSharedPreferences(buildPrefsName(context, name!!), Context.MODE_PRIVATE)
    if (sharedPreferences != null) {
      val edit = sharedPreferences.edit()
      // A null value removes the key instead of storing null.
      edit.putString(key, value)
      edit.commit()
    }
  }

  /**
   * Returns "hms_<name>_<package>", plus "_<oper>" when the "_hms_config_tag" config holds an oper
   * tag. For example, "Privacy_MY" in package p gives "hms_Privacy_MY_p".
   */
  fun buildPrefsName(context: Context, name: String): String {
    val packageName = context.getPackageName()

    // The tag is read on every call, so a change in the tag sends all later reads and writes to a
    // different file.
    val oper = ConfigReader.getValue("_hms_config_tag", "oper")
    var operTag: String? = oper
    if (oper == null) {
      operTag = ""
    }
    val isEmpty = TextUtils.isEmpty(operTag)
    val sb = StringBuilder()
    sb.append("hms_")
    sb.append(name)
    sb.append("_")
    sb.append(packageName)
    if (isEmpty) {
      return sb.toString()
    }
    sb.append("_")
    sb.append(operTag)
    return sb.toString()
  }

  // Plain plus when neither context carries elements needing a fold; otherwise both are folded first.
  fun mergeContexts(context: CoroutineContext, addedContext: CoroutineContext, z: Boolean): CoroutineContext {
    // Each fold starts from false and yields a Boolean that controls whether the plain plus below
    // can be used.
    val hasCopyable: Boolean = context.fold(false, FoldOperation(2)) as Boolean
    val addedHasCopyable: Boolean = addedContext.fold(false, FoldOperation(2)) as Boolean
    if (!hasCopyable && !addedHasCopyable) {
      return context.plus(addedContext)
    }
    var added: CoroutineContext = addedContext
    // The base context is folded whenever either side needs it, but the added context is folded
    // only when it needs it itself.
    val copied: CoroutineContext = context.fold(EmptyContext.INSTANCE, FoldOperation(3)) as CoroutineContext
    if (addedHasCopyable) {
      added = added.fold(EmptyContext.INSTANCE, FoldOperation(4)) as CoroutineContext
    }
    return copied.plus(added)
  }

  /**
   * Merges the scope's context with the given one through mergeContexts, where plus gives the
   * right-hand element for each key.
   */
  fun withDefaultDispatcher(coroutineScope: CoroutineScope, coroutineContext: CoroutineContext): CoroutineContext {
    var scopeContext: CoroutineContext = coroutineScope.coroutineContext
    var combined = mergeContexts(scopeContext, coroutineContext, true)
    // Default is added only when no element is stored under ContinuationInterceptor, so one already
    // present in either context is kept.
    if (combined != Dispatchers.Default && combined[ContinuationInterceptor] == null) {
      combined = combined.plus(Dispatchers.Default)
    }
    return combined
  }

  fun resetChannel(channelJob: Cancellable) {
    (channelJob as ChannelJob).cancel(null)
  }

  // Walks the caller frames up to the first root frame, looking for a frame that keeps the context.
  fun recordStackFrame(coroutine: Continuation<*>, coroutineContext: CoroutineContext, oldValue: Any?): StackFrameHolder? {
    if (coroutine !is CoroutineStackFrame) {
      return null
    }
    var holder: StackFrameHolder? = null
    // Frames are searched only when the context holds an element under ContextKey.INSTANCE.
    // Otherwise the result is null.
    if (coroutineContext.get(ContextKey.INSTANCE) != null) {
      var callerFrame: CoroutineStackFrame = coroutine
      // The starting frame is never itself taken as the holder. The loop checks only its callers
      // and stops at a RootFrame or when no caller is left.
      while (callerFrame !is RootFrame) {
        callerFrame = callerFrame.callerFrame ?: break
        if (callerFrame is StackFrameHolder) {
          holder = callerFrame
          break
        }
      }
      holder?.saveContext(coroutineContext, oldValue)
    }
    return holder
  }

  /**
   * Uses request variant 3 when AppConfig is enabled and variant 4 otherwise. A non-null response
   * removes the stored stat for the tag and gives true, while a null response or any throwable
   * gives false.
   */
  fun statSubscribe(context: Context?, tag: String?): Boolean {
    LogUtils.d("mspl", "stat sub $tag")
    val sdkToStat = if (AppConfig.getInstance().enabled) BuildMspRequest(3) else BuildMspRequest(4)
    try {
      sdkToStat.request(null, context, tag)?.let {
        ProcessStateUtils.removeStatByValue(context, tag)
        return true
      } ?: return false

    } catch (th: Throwable) {
      LogUtils.e(th)
      return false
    }
  }
}
