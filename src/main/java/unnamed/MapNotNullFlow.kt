@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.NULL

class MapNotNullFlow(val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val ref = Ref.ObjectRef<Any?>()
        // Every collect gets a fresh ref starting at NULL, so collections share no
        // state.
        ref.element = NULL
        val transformCollector = FlowTransformCollector(this, ref, collector)
        source.collect(transformCollector)
    }
}
