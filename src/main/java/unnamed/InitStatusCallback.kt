package unnamed

/** A callback told whether a status check passed. */
typealias InitStatusCallback = (Boolean) -> Unit
