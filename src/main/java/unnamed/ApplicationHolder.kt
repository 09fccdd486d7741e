package unnamed

import android.app.Application

/** The running Application, set by the host at start. */
object ApplicationHolder {
    @JvmField
    var application: Application? = null
}
