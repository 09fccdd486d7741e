package unnamed

/** The source that ValueSupplier kind 1 wraps in a ReactiveWrapper. */
open class ReactiveSource
