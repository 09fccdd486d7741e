package unnamed

import android.content.Context
import android.net.ConnectivityManager
import java.util.function.Function

/** Kind 2 answers whether the context's device has a connected network; kind 0 always says no. */
class NetworkChecker(@JvmField val kind: Int) : Function<Any?, Any?> {
    override fun apply(context: Any?): Any? {
        if (kind != 2 || context !is Context) return false
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
