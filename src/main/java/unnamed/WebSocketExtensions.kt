package unnamed

/**
 * Holds per-message deflate settings: an enabled flag, optional window bits, context-takeover
 * flags and an unknown-values flag.
 */
data class WebSocketExtensions(
    val perMessageDeflate: Boolean,
    val clientMaxWindowBits: Int?,
    val clientNoContextTakeover: Boolean,
    val serverMaxWindowBits: Int?,
    val serverNoContextTakeover: Boolean,
    val unknownValues: Boolean
)
