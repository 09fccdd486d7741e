package unnamed

import androidx.slidingpanelayout.widget.`FoldingFeatureObserver$registerLayoutStateChangeCallback$1$invokeSuspend$$inlined$mapNotNull$1`
import kotlin.jvm.internal.Ref

class MapNotNullFlow(val source: `FoldingFeatureObserver$registerLayoutStateChangeCallback$1$invokeSuspend$$inlined$mapNotNull$1`) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val ref = Ref.ObjectRef<Any?>()
        // Every collect gets a fresh ref starting at HmsPrefs.NULL_VALUE, so collections share no
        // state.
        ref.element = HmsPrefs.NULL_VALUE
        val transformCollector = FlowTransformCollector(this, ref, collector)
        source.collect(transformCollector)
    }
}
