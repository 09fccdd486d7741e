package unnamed

object EnumSupport {
    /** Pay channels 1 (Douyin), 2 (Douyin Lite) and 3 (Douyin Volcano) to their indexes 0, 1 and 2. */
    @JvmStatic
    fun ordinalOf(channel: Int): Int = channel - 1
}
