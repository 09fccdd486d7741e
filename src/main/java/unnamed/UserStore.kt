package unnamed

/** The mini AppLog's user unique id, kept in the config preferences. */
class UserStore(@JvmField val prefsHolder: ConfigStore) {
    fun getUserUniqueId(): String? = prefsHolder.prefs.getString("user_unique_id", null)

    /** An id is stored only when it is not blank and differs from the stored one under [key]. */
    fun shouldUpdate(value: String, key: String): Boolean =
        value.isNotBlank() && prefsHolder.prefs.getString(key, null) != value
}
