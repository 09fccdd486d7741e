package unnamed

import android.content.SharedPreferences

/** The preference files a secure-storage migration keeps its status and _MIGRATED markers in. */
class MigrationConfig(
    @JvmField val configSource: SharedPreferences,
    @JvmField val secondaryConfigSource: SharedPreferences,
) {
    fun readString(key: String): String? = configSource.getString(key, null)
}
