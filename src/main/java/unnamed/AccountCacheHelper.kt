package unnamed

import android.accounts.AccountManager
import java.util.concurrent.ConcurrentHashMap

/** User data waiting to be written to the system account, and the owner whose logger reports failures. */
class AccountCacheHelper(@JvmField val owner: Owner, @JvmField val accountManager: AccountManager?) {
    @JvmField
    val userData = ConcurrentHashMap<String, String>()

    class Owner(@JvmField val logger: Logger)

    fun interface Logger {
        fun error(tags: List<String>, message: String, th: Throwable)
    }
}
