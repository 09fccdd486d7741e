package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref

class TransformFlow(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val transform: suspend (Any?) -> Any?,
    @JvmField val mode: Int
) : Flow<Any?> {

    /**
     * Arguments are swapped relative to the primary constructor, and mode defaults to 0.
     */
    constructor(transform: suspend (Any?) -> Any?, upstream: Flow<Any?>) : this(upstream, transform, 0)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                // Run the block on a scoped collector first, then collect the upstream directly
                val safeCollector = FlowScopeCollector(collector, coroutineContext)
                try {
                    transform(safeCollector)
                } finally {
                    // This runs even if the transform throws, but then the upstream is never
                    // collected.
                    safeCollector.releaseIntercepted()
                }
                upstream.collect(collector)
            }
            1 -> {
                // A new flag is made for each collect call, so repeated collections do not share
                // match state.
                val matched = Ref.BooleanRef()
                (upstream as TransformFlow).collect(GateCollector(matched, collector, transform))
            }
            else -> {
                // Every mode other than 0 requires the upstream to be a TransformFlow, or the cast
                // throws ClassCastException.
                val source = upstream as TransformFlow
                val abortingCollector = AbortingCollector(transform, collector)
                try {
                    source.collect(abortingCollector)
                } catch (e: CollectionAbortedException) {
                    // Only swallow the abort raised by this collector
                    if (e.owner !== abortingCollector) {
                        throw e
                    }
                }
            }
        }
    }
}
