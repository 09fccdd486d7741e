package unnamed

/** What to do when the Douyin app is missing: [type] 1 opens the H5 cashier at [url] (default page when blank). */
class FallbackConfig(@JvmField val type: Int, @JvmField val url: String)
