/*
 * Provides a Flow whose action code either emits the stored value once or runs the stored block as
 * a suspending collector extension. Suppressing the visibility errors lets it wrap the collector
 * in the library-internal SafeCollector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class LambdaFlow(
    val block: Any?,
    val action: Int
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (action) {
            0 -> collector.emit(block)
            else -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                // The collector is released whether the block completes or throws.
                try {
                    (block as suspend FlowCollector<Any?>.() -> Unit)(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }
}
