package unnamed

/** Whether the guide may show over the page [className]. */
class PageRule(@JvmField val className: String, @JvmField val enabled: Boolean)
