package unnamed

/** One mini AppLog event: its name and its parameters as JSON text. */
class AppLogEvent(@JvmField val name: String, @JvmField val json: String?) {
    @JvmField
    val time: Long = System.currentTimeMillis()
}
