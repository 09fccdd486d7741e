package unnamed

/** Where a cashier decision's config came from, reported as config_source. */
enum class ConfigSource(@JvmField val source: String) {
    UNKNOWN("unknown"),
    CACHE("cache"),
    NETWORK("network"),
}
