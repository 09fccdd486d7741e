/*
 * Gathers static helpers that do not depend on each other: a small key/value stat record kept in
 * storage, adapter loading that picks a plugin loader or an origin loader, process-name lookup
 * with caching, hex encoding, a cached OS probe, a main-thread stack snapshot, coroutine-context
 * element helpers and a text file reader. Its largest part manages a backup of preference entries
 * during a storage migration. createBackup copies entries to _BACKUP keys and tracks progress in a
 * status key, deleteOriginals drops originals that were not migrated, and deleteBackup and
 * deleteMigratedMarkers clean up. The cached fields are shared statics, and only the four
 * stat-record methods are synchronized.
 */
package unnamed

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.FileObserver
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet
import com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterBaseFunction
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.UUID
import java.util.function.Function
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element as CoroutineElement
import kotlin.coroutines.CoroutineContext.Key as CoroutineKey
import org.json.JSONObject

object ProcessStateUtils {
    private const val TAG = "MigrationBackup"
    private const val BACKUP_SUFFIX = "_BACKUP"
    private const val MIGRATED_SUFFIX = "_MIGRATED"
    private const val BACKUP_STATUS_KEY = "FlutterSecureStorageBackupStatus"

    /**
     * Filled by getProcessName; once it is non-empty it is returned without another lookup.
     */
    @JvmField
    var processName: String? = null

    // -1 = not checked yet, 1 = HarmonyOS, 0 = not HarmonyOS
    @JvmField
    var harmonyState = -1

    @JvmField
    var cachedMessage: String? = null

    @JvmField
    var cachedTime: Long = -1L

    @JvmField
    var cachedState: Boolean = false

    @JvmField
    var cachedRecord: FileObserver? = null

    @JvmField
    var cachedErrorState: ActivityManager.ProcessErrorStateInfo? = null

    @JvmField
    val NO_OWNER = SentinelValue("NO_OWNER")

    /**
     * Removes every entry whose value equals value, then saves the record; if anything throws, the
     * stored record is replaced by DeviceIdManager(4).
     */
    @JvmStatic
    @Synchronized
    fun removeStatByValue(context: Context?, value: String?) {
        LogUtils.d("RecordPref", "stat remove $value")
        // A null context or empty value is a no-op.
        if (context == null || TextUtils.isEmpty(value)) {
            return
        }
        var record: DeviceIdManager = loadStatRecord(context)
        // An empty record has nothing to remove, so it is not saved again.
        if ((record.payload as LinkedHashMap<String?, String?>).isEmpty()) {
            return
        }
        try {
            // Keys are collected first and removed afterwards, so the map is not changed while it
            // is being iterated.
            val matchingKeys: ArrayList<String?> = ArrayList<String?>()
            for (entry in (record.payload as LinkedHashMap<String?, String?>).entries) {
                if (value == entry.value) {
                    matchingKeys.add(entry.key)
                }
            }
            for (key in matchingKeys) {
                (record.payload as LinkedHashMap<String?, String?>).remove(key)
            }
            saveStatRecord(context, record)
        } catch (th: Throwable) {
            LogUtils.e(th)
            (record.payload as LinkedHashMap<String?, String?>).size
            record = DeviceIdManager(4)
            saveStatRecord(context, record)
        }
    }

    /**
     * Stores value under key, or under a fresh random UUID when key is empty; an existing key has
     * its value replaced.
     */
    @JvmStatic
    @Synchronized
    fun appendStat(context: Context?, value: String?, key: String?) {
        var key: String? = key
        LogUtils.d("RecordPref", "stat append $key , $value")
        if (context == null || TextUtils.isEmpty(value)) {
            return
        }
        if (TextUtils.isEmpty(key)) {
            key = UUID.randomUUID().toString()
        }

        val record: DeviceIdManager = loadStatRecord(context)
        // A record holding more than 20 entries is cleared before the put, so it peaks at 21
        // entries. With 20 stored, a new key makes 21; the call after that clears them and leaves
        // 1.
        if ((record.payload as LinkedHashMap<String?, String?>).size > 20) {
            (record.payload as LinkedHashMap<String?, String?>).clear()
        }
        (record.payload as LinkedHashMap<String?, String?>).put(key, value)
        saveStatRecord(context, record)
    }

    /**
     * Builds the record from the stored string. A missing or empty string, or any exception,
     * yields DeviceIdManager(4).
     */
    @JvmStatic
    @Synchronized
    fun loadStatRecord(context: Context): DeviceIdManager {
        try {
            val loaded: String? =
                HostnameUtils.getString(
                    null,
                    context,
                    "alipay_cashier_statistic_record",
                    null,
                )
            return if (TextUtils.isEmpty(loaded)) {
                DeviceIdManager(4)
            } else DeviceIdManager(loaded)
        } catch (th: Throwable) {
            LogUtils.e(th)
        }
        return DeviceIdManager(4)
    }

    /**
     * Writes record.get() under the same name loadStatRecord reads; a failure is only logged, and
     * the caller is not told.
     */
    @JvmStatic
    @Synchronized
    fun saveStatRecord(context: Context?, record: DeviceIdManager) {
        try {
            HostnameUtils.putString(
                null,
                context,
                "alipay_cashier_statistic_record",
                record.get(),
            )
        } catch (th: Throwable) {
            LogUtils.e(th)
        }
    }

    // Hands adapter loading to the plugin loader when requested, otherwise falls back to the origin loader.
    @JvmStatic
    fun loadGdtAdapter(
        context: Context?,
        slotValueSet: MediationAdSlotValueSet?,
        pluginLoader: Function<SparseArray<Any?>, *>?,
        baseFunction: AdnAdapterBaseFunction?,
        loaderCallback: OriginLoaderCallback,
    ) {
        // With no slot or no extras, load_type is the empty string, which never equals the plugin
        // value.
        val loadType: String? = if (slotValueSet != null && slotValueSet.extraObject != null) {
            slotValueSet.extraObject["load_type"] as String?
        } else ""
        // The plugin path needs both the exact load_type value and a non-null plugin loader.
        val usePlugin = TextUtils.equals(loadType, "load_plugin_gdt_adapter_v2") && pluginLoader != null
        var canLog: Any? = false
        if (slotValueSet != null && slotValueSet.extraObject != null) {
            canLog = slotValueSet.extraObject["load_can_log"]
        }
        // Logging is switched on only when load_can_log is the Boolean true; a missing value or
        // any other type switches it off, on every call.
        AdapterLog.canLog = canLog is Boolean && canLog
        if (usePlugin && pluginLoader != null) {
            // Packs the context, baseFunction and the name gdt under fixed numeric keys, then
            // returns without calling the origin loader.
            val params = SparseArray<Any?>()
            params.put(-99999987, 20000)
            params.put(-99999985, null)
            params.put(10010, baseFunction)
            params.put(10011, "gdt")
            params.put(10000, context)
            pluginLoader.apply(params)
            return
        }
        loaderCallback.useOriginLoader()
    }

    /**
     * Tries three sources in turn and returns the first non-empty name: Application.getProcessName
     * on API 28 and later, then ActivityThread.currentProcessName through reflection, then
     * /proc/<pid>/cmdline.
     */
    @JvmStatic
    fun getProcessName(): String? {
        if (!TextUtils.isEmpty(this.processName)) {
            return this.processName
        }
        var processName: String?
        if (Build.VERSION.SDK_INT >= 28) {
            processName = try {
                Application.getProcessName()
            } catch (th: Throwable) {
                th.printStackTrace()
                null
            }
        } else {
            processName = null
        }
        // The cache is overwritten after each attempt, even with null, which still lets a later
        // source fill it.
        this.processName = processName
        if (!TextUtils.isEmpty(this.processName)) {
            return this.processName
        }
        processName = try {
            val activityThread: Class<*> = try {
                Class.forName("android.app.ActivityThread")
            } catch (e: Exception) {
                throw ReflectionException(e)
            }
            Reflector(activityThread).call("currentProcessName").value as String?
        } catch (th2: Throwable) {
            th2.printStackTrace()
            null
        }
        this.processName = processName
        if (!TextUtils.isEmpty(this.processName)) {
            return this.processName
        }
        // cmdline holds NUL-separated arguments. Reading stops at the first NUL (read returns 0)
        // or at end of stream (-1), so only the text before the first NUL is kept.
        var cmdline: String? = null
        var reader: BufferedReader? = null
        try {
            // ISO-8859-1 maps each byte to exactly one char, so the bytes come through unchanged.
            reader = BufferedReader(
                InputStreamReader(FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1")
            )
            val stringBuilder = StringBuilder()
            while (true) {
                val read = reader.read()
                if (read <= 0) {
                    break
                }
                stringBuilder.append(read.toChar())
            }
            cmdline = stringBuilder.toString()
        } catch (th3: Throwable) {
            if (reader == null) {
                this.processName = cmdline
                return cmdline
            }
        }

        try {
            reader?.close()
        } catch (e3: IOException) {
        }
        // A null or empty result is cached too, but the isEmpty check at the top makes the next
        // call look it up again.
        this.processName = cmdline
        return cmdline
    }

    /**
     * Encodes each byte as two lowercase hex digits, high nibble first: byte -1 gives "ff" and
     * byte 10 gives "0a". Null input is logged and returns null.
     */
    @JvmStatic
    fun bytesToHex(data: ByteArray?): String? {
        if (data == null) {
            (ModuleLogger.getInstance() as ModuleLogger).i(0, Collections.singletonList("DigestUtils"), "bytes is null")
            return null
        }
        val length = data.size
        val charCount = length * 2
        val chars = CharArray(charCount)
        var index = 0
        for (i in 0 until length) {
            val b = data[i].toInt()
            // toInt sign-extends negative bytes, and masking with 0xff keeps the index in 0..15;
            // -1 becomes 255, and 255 shr 4 is 15.
            chars[index] = HEX_DIGITS[(b and 0xff) shr 4]
            chars[index + 1] = HEX_DIGITS[b and 0xf]
            index += 2
        }
        return String(chars, 0, charCount)
    }

    /**
     * Probes once by loading ohos.utils.system.SystemCapability and stores the answer in
     * harmonyState; later calls read that value. Any Throwable from the probe counts as absent.
     */
    @JvmStatic
    val isHarmonyOs: Boolean
        get() {
            if (harmonyState != -1) {
                return harmonyState == 1
            }
            var isHarmonyOs = false
            try {
                Class.forName("ohos.utils.system.SystemCapability")
                harmonyState = 1
                isHarmonyOs = true
            } catch (th: Throwable) {
                harmonyState = 0
            }
            return isHarmonyOs
        }

    /**
     * Snapshots the main thread's current stack into a JSON object with thread_number fixed at 1;
     * any failure is reported and returns null.
     */
    @JvmStatic
    fun mainThreadStackJson(): JSONObject? {
        try {
            val stackTrace = Looper.getMainLooper().thread.stackTrace
            val jSONObject = JSONObject()
            jSONObject.put("thread_number", 1)
            jSONObject.put("mainStackFromTrace", StackTraceUtils.stackToString(stackTrace))
            return jSONObject
        } catch (th: Throwable) {
            ErrorReporter.report(th, "NPTH_CATCH")
            return null
        }
    }

    /**
     * A context holding one element finds a key only when it equals this element's own key.
     */
    @JvmStatic
    fun CoroutineElement.findElement(key: CoroutineKey<*>): CoroutineElement? {
        if (this.key == key) {
            return this
        } else {
            return null
        }
    }

    /**
     * Removing this element's own key leaves EmptyContext.INSTANCE; any other key leaves the
     * element as it is.
     */
    @JvmStatic
    fun CoroutineElement.minusKey(key: CoroutineKey<*>): CoroutineContext {
        if (this.key == key) {
            return EmptyContext.INSTANCE
        } else {
            return this
        }
    }

    /**
     * Returns null only when the file does not exist. readLine strips line endings, so "a\nb" is
     * read as "ab". An IOException is swallowed, and the text read up to that point is returned.
     */
    @JvmStatic
    fun readFileText(rootPath: String, key: String?): String? {
        val builder = StringBuilder()
        var reader: BufferedReader? = null
        try {
            val f = File(rootPath, key)
            if (!f.exists()) {
                return null
            }

            val fis = FileInputStream(f)
            reader =  BufferedReader(InputStreamReader(fis, "UTF-8"))
            var line: String?
            while ((reader.readLine().also { line = it }) != null) {
                builder.append(line)
            }
        } catch (e: IOException) {
        } finally {
            try {
                reader?.close()
            } catch (e: Throwable) {
                // Ignore close errors
            }
        }
        return builder.toString()
    }


    /**
     * Adding an empty context returns this element unchanged; otherwise the other context is
     * folded starting from this element with FoldOperation(1).
     */
    @JvmStatic
    fun CoroutineElement.plus(context: CoroutineContext): CoroutineContext {
        if (context == EmptyContext.INSTANCE) {
            return this
        }

        return context.fold(this, FoldOperation(1)) as CoroutineContext
    }

    /**
     * Lowercase digits indexed by nibble value 0 to 15, used by bytesToHex.
     */
    @JvmField
    val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )

    // -------------------------------------------------------------------------
    // Backup entry deletion
    // -------------------------------------------------------------------------

    @JvmStatic
    fun deleteBackupEntries(
        dataSource: SharedPreferences,
        keyStorage: SharedPreferences,
        accountSuffix: String
    ) {
        // Delete data _BACKUP entries
        val dataEditor = dataSource.edit()
        // Data backups must also contain accountSuffix, so other accounts' data backups survive.
        var dataCount = 0
        for (entry in dataSource.all.entries) {
            val key = entry.key as String
            if (key.endsWith(BACKUP_SUFFIX) && key.contains(accountSuffix)) {
                dataEditor.remove(key)
                dataCount++
            }
        }
        // commit writes synchronously, so the data removals are on disk before keyStorage is
        // edited.
        dataEditor.commit()

        // Delete key _BACKUP entries
        val keyEditor = keyStorage.edit()
        // Key backups are matched by the _BACKUP suffix alone, so every backup in keyStorage is
        // removed whatever its account.
        var keyCount = 0
        for (entry in keyStorage.all.entries) {
            val key = entry.key as String
            if (key.endsWith(BACKUP_SUFFIX)) {
                keyEditor.remove(key)
                keyCount++
            }
        }
        keyEditor.commit()

        if (dataCount > 0 || keyCount > 0) {
            Log.d(TAG, "Deleted $dataCount data _BACKUP entries, $keyCount key _BACKUP entries, 0 ESP _BACKUP entries")
        }
    }

    @JvmStatic
    fun createBackup(
        dataSource: SharedPreferences,
        keyStorage: SharedPreferences,
        config: MigrationConfig,
        options: StorageOptions,
        accountSuffix: String,
    ) {
        val configSource = config.configSource
        // The status decides the flow. complete or deleted means a backup exists, so nothing is
        // done. started means an earlier run stopped partway, so its partial _BACKUP entries are
        // wiped first. No status starts a fresh backup.
        val status = config.readString(BACKUP_STATUS_KEY)
        if ("complete" == status || "deleted" == status) {
            Log.d(TAG, "Backup already exists (status: $status), skipping")
            return
        }
        if ("started" == status) {
            Log.w(TAG, "Found incomplete backup (status: started), deleting and restarting")
            deleteBackupEntries(dataSource, keyStorage, accountSuffix)
        }
        Log.i(TAG, "Starting backup creation (rename operation)...")
        // started is written before any copying, so a crash mid-copy is seen as started on the
        // next run. With persistBackupStatus off, this method writes no status.
        if (options.persistBackupStatus) {
            configSource.edit().putString(BACKUP_STATUS_KEY, "started").commit()
        }
        // Copy data entries to _BACKUP keys
        val dataEditor = dataSource.edit()
        var keyCount = 0
        var dataCount = 0
        for (entry in dataSource.all.entries) {
            val key = entry.key as String
            // Only this account's String values that are not already backups are copied, and the
            // originals stay in place; token_acct is copied to token_acct_BACKUP.
            if (entry.value is String && key.contains(accountSuffix) && !key.endsWith(BACKUP_SUFFIX)) {
                dataEditor.putString(key + BACKUP_SUFFIX, entry.value as String)
                dataCount++
            }
        }
        // If this commit fails, a persisted status stays started and the wrapped keys are not
        // copied, so the next call wipes and redoes the backup.
        if (!dataEditor.commit()) {
            Failures.fail("Failed to copy encrypted data to backup")
            return
        }
        // Copy wrapped keys to _BACKUP keys
        val keyEditor = keyStorage.edit()
        for (entry in keyStorage.all.entries) {
            val key = entry.key as String
            // Unlike data entries, key entries are not filtered by account: every String key not
            // ending in _BACKUP is copied.
            if (entry.value is String && !key.endsWith(BACKUP_SUFFIX)) {
                keyEditor.putString(key + BACKUP_SUFFIX, entry.value as String)
                keyCount++
            }
        }
        if (!keyEditor.commit()) {
            Failures.fail("Failed to copy wrapped keys to backup")
            return
        }
        // complete is recorded only after both commits have succeeded.
        if (options.persistBackupStatus) {
            configSource.edit().putString(BACKUP_STATUS_KEY, "complete").commit()
        }
        Log.i(
            TAG,
            "Backup complete: $dataCount data items, $keyCount wrapped keys, 0 ESP items - originals preserved until migration succeeds"
        )
    }

    @JvmStatic
    fun deleteBackup(
        dataSource: SharedPreferences,
        keyStorage: SharedPreferences,
        config: MigrationConfig,
        accountSuffix: String,
    ) {
        // Backups go first, then the status key; with no status left, a later createBackup makes a
        // fresh backup.
        deleteBackupEntries(dataSource, keyStorage, accountSuffix)
        config.configSource.edit().remove(BACKUP_STATUS_KEY).commit()
        Log.d(TAG, "Backup deleted and status key removed")
    }

    @JvmStatic
    fun deleteMigratedMarkers(config: MigrationConfig, accountSuffix: String) {
        // Only configSource markers for this account are removed; secondaryConfigSource is left
        // untouched.
        val configSource = config.configSource
        val editor = configSource.edit()
        var count = 0
        for (entry in configSource.all.entries) {
            val key = entry.key as String
            if (key.endsWith(MIGRATED_SUFFIX) && key.contains(accountSuffix)) {
                editor.remove(key)
                count++
            }
        }
        editor.commit()
        if (count > 0) {
            Log.d(TAG, "Deleted $count _MIGRATED marker entries from configSource")
        }
    }

    @JvmStatic
    fun deleteOriginals(
        dataSource: SharedPreferences,
        keyStorage: SharedPreferences,
        config: MigrationConfig,
        accountSuffix: String,
    ) {
        val dataEditor = dataSource.edit()
        var keyCount = 0
        var deletedCount = 0
        var preservedCount = 0
        for (entry in dataSource.all.entries) {
            val key = entry.key as String
            // An original is deleted only when no _MIGRATED marker for it exists in configSource
            // or in secondaryConfigSource. With token_acct_MIGRATED present in either source,
            // token_acct is kept. Backups are never touched here.
            if (!key.endsWith(BACKUP_SUFFIX) && key.contains(accountSuffix)) {
                val markerKey = key + MIGRATED_SUFFIX
                if (!config.configSource.contains(markerKey) &&
                    !config.secondaryConfigSource.contains(markerKey)
                ) {
                    dataEditor.remove(key)
                    deletedCount++
                    continue
                }
                Log.d(TAG, "Preserving already-migrated key in dataSource: $key")
                preservedCount++
            }
        }
        dataEditor.commit()
        // keyStorage originals are removed only when configSource has no _MIGRATED marker for this
        // account; with a marker present, the whole keyStorage is kept.
        if (!hasMigratedKeys(config, accountSuffix)) {
            val keyEditor = keyStorage.edit()
            for (entry in keyStorage.all.entries) {
                val key = entry.key as String
                if (!key.endsWith(BACKUP_SUFFIX)) {
                    keyEditor.remove(key)
                    keyCount++
                }
            }
            keyEditor.commit()
        } else {
            Log.d(TAG, "Preserving keyStorage originals (new wrapped AES key) \u2014 already-migrated keys exist")
        }
        Log.d(
            TAG,
            "Deleted $deletedCount original data entries (preserved $preservedCount already-migrated), $keyCount original key entries"
        )
    }

    /**
     * Returns true at the first configSource key that ends in _MIGRATED and contains
     * accountSuffix; secondaryConfigSource is not checked.
     */
    @JvmStatic
    fun hasMigratedKeys(config: MigrationConfig, accountSuffix: String): Boolean {
        for (entry in config.configSource.all.entries) {
            val key = entry.key as String
            if (key.endsWith(MIGRATED_SUFFIX) && key.contains(accountSuffix)) {
                return true
            }
        }
        return false
    }
}
