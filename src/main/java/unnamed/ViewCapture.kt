package unnamed

import android.content.Context

/** Takes a capture of a view with the given context. */
fun interface ViewCapture {
    fun capture(context: Context)
}
