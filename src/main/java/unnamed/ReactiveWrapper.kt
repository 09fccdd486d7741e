package unnamed

/** Wraps the ContextHolder2 handed to ValueSupplier kind 1. */
class ReactiveWrapper(@JvmField val source: ContextHolder2)
