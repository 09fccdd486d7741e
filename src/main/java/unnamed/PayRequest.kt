package unnamed

/** A checked Douyin pay request: its id and the seven pay parameters handed to DyPay. */
class PayRequest(@JvmField val requestId: String, @JvmField val params: Map<String, String>) {
    companion object {
        /** Exactly these keys, all Strings, make a pay call. */
        @JvmField
        val requiredKeys: Set<String> =
            setOf("appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign", "requestId")

        /** Unix seconds, ten digits. */
        @JvmField
        val timestampPattern = Regex("[0-9]{10}")

        @JvmField
        val requestIdPattern = Regex("[0-9a-f]{32}")
    }
}

/** The value of [key] when it is non-blank and at most [max] characters long, else null. */
fun validParam(max: Int, key: String, params: Map<String, String>): String? =
    params[key]?.takeIf { it.isNotBlank() && it.length <= max }
