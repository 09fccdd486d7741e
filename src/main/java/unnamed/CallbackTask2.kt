package unnamed

/** A callback told whether a status check passed. */
typealias CallbackTask2 = (Boolean) -> Unit
