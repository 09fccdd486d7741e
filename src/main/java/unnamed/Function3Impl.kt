package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Reference to FlowCollector.emit taking the collector, the value and the continuation.
 */
object Function3Impl {
    @JvmField
    val instance: Any = FlowCollector<Any?>::emit
}
