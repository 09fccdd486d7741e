/*
 * Wraps an upstream flow and applies a suspend block in one of three ways, chosen by mode. Mode 0
 * runs the block with a checked wrapper around the downstream collector, so its emissions come
 * before upstream values. Mode 1 sends upstream through GateCollector with a fresh flag for each
 * collection. Any other mode uses the block as a predicate for FlowTransformCollector and ends
 * quietly when that collector aborts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.SafeCollector

class TransformFlow(
    @JvmField val upstream: Flow<Any?>,
    @JvmField val transform: suspend (Any?) -> Any?,
    @JvmField val mode: Int
) : Flow<Any?> {

    /**
     * Puts transform first and defaults mode to 0.
     */
    constructor(transform: suspend (Any?) -> Any?, upstream: Flow<Any?>) : this(upstream, transform, 0)

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (mode) {
            0 -> {
                // Run the block on a scoped collector first, then collect the upstream directly
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    transform(safeCollector)
                } finally {
                    // Sits in finally so the intercepted continuation is released even when the
                    // block throws.
                    safeCollector.releaseIntercepted()
                }
                upstream.collect(collector)
            }
            1 -> {
                val matched = Ref.BooleanRef()
                upstream.collect(GateCollector(matched, collector, transform))
            }
            else -> {
                val abortingCollector = FlowTransformCollector(transform as suspend (Any?) -> Boolean, collector)
                try {
                    upstream.collect(abortingCollector)
                } catch (e: AbortFlowException) {
                    // Only swallow the abort raised by this collector
                    if (e.owner !== abortingCollector) {
                        // An abort owned by another collector belongs to an outer flow and must
                        // keep propagating.
                        throw e
                    }
                }
            }
        }
    }
}
