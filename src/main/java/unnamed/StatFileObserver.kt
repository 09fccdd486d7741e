package unnamed

import android.os.FileObserver

/** Watches [watchedPath] and reports each event to [callback] under [reportPath]. */
class StatFileObserver(
    watchedPath: String,
    @JvmField val callback: ObserverCallback,
    @JvmField val reportPath: String,
) : FileObserver(watchedPath) {
    override fun onEvent(event: Int, path: String?) {
        callback.onFileEvent(event, reportPath)
    }
}
