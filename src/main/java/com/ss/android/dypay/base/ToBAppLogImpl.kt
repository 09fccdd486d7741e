/*
 * Wraps DyPayUtils event logging. initMiniAppLog configures DyPayUtils with an AppLogInitConfig,
 * makes sure a user unique id exists, and syncs that id into the dispatcher's user store.
 * onEventV3 posts events, flush sends pending ones, and getDeviceId reads the device id. Every
 * method except getDeviceId runs inside runCatching, so its failures are swallowed instead of
 * reaching the caller. The dispatcher is read fresh from DyPayUtils on each call and may be null.
 */
package com.ss.android.dypay.base

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ss.android.dypay.miniapplog.DyPayUtils
import org.json.JSONObject
import unnamed.AppLogInitConfig

class ToBAppLogImpl {

    /**
     * 埋点初始化
     */
    fun initMiniAppLog(context: Context?) {
        // Any exception is discarded, so a failed init leaves logging unconfigured without any
        // signal.
        kotlin.runCatching {
            val config = AppLogInitConfig(0)
            if (TextUtils.isEmpty("outer_pay")) {
                Log.e("mini_applog_InitConfig", "channel is empty, please check!!!")
            }
            config.appId = APP_LOG_APP_ID
            // With a null context, only the config is built; DyPayUtils is never initialised.
            if (context != null) {
                DyPayUtils.init(context, config)
                // An empty id becomes "14_" plus the device id; for example, device id "123" gives
                // "14_123".
                if (DyPayUtils.userUniqueId.length == 0) {
                    DyPayUtils.userUniqueId = "14_" + DyPayUtils.getDeviceId()
                }
                val userUniqueId = DyPayUtils.userUniqueId
                val atomEventDispatcher = DyPayUtils.eventDispatcher
                if (atomEventDispatcher != null) {
                    val userStore = atomEventDispatcher.userStore
                    val savedUserUniqueId = userStore.getUserUniqueId()
                    // Persist the user unique id only when it differs from the saved one
                    if ((TextUtils.isEmpty(userUniqueId) && !TextUtils.isEmpty(savedUserUniqueId)
                                || !TextUtils.isEmpty(userUniqueId) && !TextUtils.equals(userUniqueId, savedUserUniqueId))
                        && userStore.shouldUpdate(userUniqueId, "user_unique_id")) {
                        // The id is written only if shouldUpdate also agrees; apply() stores it
                        // asynchronously.
                        userStore.prefsHolder.prefs.edit().putString("user_unique_id", userUniqueId).apply()
                    }
                }
            }
        }
    }

    companion object {
        /** App id registered at the app log service. */
        private const val APP_LOG_APP_ID = 0
    }

    /**
     * 埋点发送
     */
    fun onEventV3(event: String, params: JSONObject) {
        // Exceptions from postEvent are discarded.
        kotlin.runCatching {
            DyPayUtils.postEvent(event, params)
        }
    }

    fun flush() {
        runCatching {
            val atomEventDispatcher = DyPayUtils.eventDispatcher
            // A null dispatcher makes flush a no-op.
            atomEventDispatcher?.flush(null, true)
        }
    }

    fun getDeviceId(): String {
        val deviceInfo = DyPayUtils.deviceInfo
        // A null deviceInfo and a null id both yield "".
        val deviceId = if (deviceInfo != null) deviceInfo.getDeviceId() else ""
        return deviceId ?: ""
    }
}
