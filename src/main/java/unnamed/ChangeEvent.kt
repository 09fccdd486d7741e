package unnamed

import android.content.ComponentName

/** A foreground page seen after the cashier launched another app. */
class ChangeEvent(
    @JvmField val active: Boolean,
    @JvmField val component: ComponentName?,
    @JvmField val pageType: String,
)
