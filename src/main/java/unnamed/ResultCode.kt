package unnamed

/** Result codes of the HMS push token intent. */
object ResultCode {
    const val SUCCESS = 0
}
