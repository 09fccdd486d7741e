package unnamed

import android.content.ComponentName

/** A foreground page seen after the cashier launched another app; [count] and [durationMs] tell which check of a detection cycle saw it and when. */
class ChangeEvent(
    @JvmField val active: Boolean,
    @JvmField val component: ComponentName?,
    @JvmField val pageType: String,
    @JvmField val count: Int = 0,
    @JvmField val durationMs: Long = 0L,
)
