package unnamed

object StringUtils2 {
    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /** Pay channels 2 (Douyin Lite) and 3 (Douyin Volcano) to their scheme indexes 1 and 2. */
    @JvmStatic
    fun toIndex(channel: Int): Int = channel - 1
}
