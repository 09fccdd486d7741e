package unnamed

import android.os.Handler

/** The message callback of the "bd_tracker_alink" handler that ValueSupplier's default kind creates. */
interface HandlerCallback : Handler.Callback
