package unnamed

import android.util.Log

/** Reports a caught throwable to the log, under the caller's tag or a default one. */
object ErrorReporter {
    @JvmStatic
    fun report(th: Throwable) {
        report(th, "ErrorReporter")
    }

    @JvmStatic
    fun report(th: Throwable, tag: String) {
        Log.e(tag, "caught", th)
    }
}
