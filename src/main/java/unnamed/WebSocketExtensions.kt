package unnamed

import okhttp3.Headers

/**
 * Window-bit fields are nullable, so absence stays distinct from any value.
 */
data class WebSocketExtensions(
    val perMessageDeflate: Boolean,
    val clientMaxWindowBits: Int?,
    val clientNoContextTakeover: Boolean,
    val serverMaxWindowBits: Int?,
    val serverNoContextTakeover: Boolean,
    val unknownValues: Boolean
) {
    companion object {
        /** The extensions a server accepted, read from its Sec-WebSocket-Extensions headers. */
        @JvmStatic
        fun parse(responseHeaders: Headers): WebSocketExtensions =
            okhttp3.internal.ws.WebSocketExtensions.parse(responseHeaders).let {
                WebSocketExtensions(
                    it.perMessageDeflate,
                    it.clientMaxWindowBits,
                    it.clientNoContextTakeover,
                    it.serverMaxWindowBits,
                    it.serverNoContextTakeover,
                    it.unknownValues,
                )
            }
    }
}
