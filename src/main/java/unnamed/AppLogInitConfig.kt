package unnamed

/** A config record holding one number: the mini AppLog's app id, or the repeat-order guard in seconds. */
class AppLogInitConfig(@JvmField var appId: Int)
