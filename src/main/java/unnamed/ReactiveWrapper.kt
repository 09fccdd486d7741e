package unnamed

/** Wraps the ReactiveSource handed to ValueSupplier kind 1. */
class ReactiveWrapper(@JvmField val source: ReactiveSource)
