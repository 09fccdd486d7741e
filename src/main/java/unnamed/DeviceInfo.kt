package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import org.json.JSONObject

/** The device record the mini AppLog sends with each batch, kept in preferences. */
class DeviceInfo(private val application: Application, private val store: ConfigStore) {
    @JvmField
    val prefs: SharedPreferences = application.getSharedPreferences("dypay_applog_device", Context.MODE_PRIVATE)

    @JvmField
    val deviceIdStore = DeviceIdCache(CacheStore(prefs))

    @JvmField
    var deviceJson: JSONObject = prefs.getString("device_json", null)
        ?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()

    fun getDeviceId(): String = deviceJson.optString("device_id")

    /** 1 once the device has a valid id, else 0. */
    fun getStatus(): Int = if (Utils.isValid(getDeviceId())) 1 else 0

    fun buildHeader(): JSONObject? {
        val header = JSONObject()
        Utils.copyJson(header, deviceJson)
        header.put("aid", store.appInfo.appId)
        header.put("os", "Android")
        header.put("os_version", Build.VERSION.RELEASE)
        header.put("device_model", Build.MODEL)
        header.put("package", application.packageName)
        header.put("user_unique_id", store.prefs.getString("user_unique_id", ""))
        return header
    }

    fun saveTimestamp(time: Long, key: String) {
        prefs.edit().putLong(key, time).apply()
    }

    /** Stores [value] under [key] when it differs from the stored one; true when it changed. */
    fun saveIfChanged(value: String, key: String): Boolean {
        if (deviceJson.optString(key) == value) return false
        deviceJson.put(key, value)
        prefs.edit().putString("device_json", deviceJson.toString()).apply()
        return true
    }
}
