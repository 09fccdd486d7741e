package unnamed

/** A push message as delivered to the app's push callback. */
class PushMessage(@JvmField val content: String?)
