package unnamed

import android.content.Context

/**
 * A request to the payment service, of the given type (3 and 4: stat subscription). The service is
 * an outside party: the request goes through transport, which a test or the host sets; with none
 * set there is no answer (null).
 */
class BuildMspRequest(@JvmField val type: Int) {
    fun request(extra: Any?, context: Context?, tag: String?): Any? = transport?.invoke(type, context, tag)

    companion object {
        @JvmField
        var transport: ((Int, Context?, String?) -> Any?)? = null
    }
}
