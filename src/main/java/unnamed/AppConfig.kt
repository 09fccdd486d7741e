package unnamed

/** The payment SDK's dynamic switches: stat subscription (enabled) and the status query on a lost activity. */
class AppConfig {
    @JvmField
    var enabled = false

    @JvmField
    var statusQueryEnabled = false

    companion object {
        private val instance = AppConfig()

        @JvmStatic
        fun getInstance(): AppConfig = instance
    }
}
