package unnamed

import android.content.Context
import java.util.concurrent.ConcurrentHashMap

/** The receivers registered so far, by the name they registered under, per package. */
object ReceiverRegistry {
    @JvmField
    val registered: MutableSet<String> = ConcurrentHashMap.newKeySet()

    @JvmStatic
    fun register(context: Context, name: String) {
        registered.add(context.packageName + "/" + name)
    }
}
