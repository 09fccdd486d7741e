package unnamed

import com.xiaomi.push.ah

/** Scheduled retry of a PushRegistrar's delivery, under the key its stop cancels. */
class PushRetryTask(@JvmField val registrar: PushRegistrar) : ah.a() {
    override fun key(): String = "100888"

    override fun run() {
        if (registrar.retrying) {
            TaskRunner(3, registrar, PushMessage(null)).run()
        }
    }
}
