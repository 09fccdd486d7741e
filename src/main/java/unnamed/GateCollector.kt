package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops values while the predicate holds; from the first value failing it on, matched is set and
 * every value is passed on.
 */
class GateCollector(
    val matched: Ref.BooleanRef,
    val collector: FlowCollector<Any?>,
    val predicate: suspend (Any?) -> Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (matched.element) {
            collector.emit(value)
        } else if (predicate(value) != true) {
            matched.element = true
            collector.emit(value)
        }
    }
}
