package unnamed

/** Turns a stat tag into the key its record is stored under (HmsPrefs.recordStat). */
interface StatKeyProvider {
    fun resolve(tag: String): String?
}
