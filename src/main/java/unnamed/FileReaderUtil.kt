package unnamed

import android.content.Context

object FileReaderUtil {
    /** The text of an asset file, or null when it cannot be read. */
    @JvmStatic
    fun readText(path: String, context: Context?): String? = try {
        context!!.assets.open(path).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        null
    }
}
