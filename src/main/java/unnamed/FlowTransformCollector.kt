@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.flow.internal.NULL
import kotlin.jvm.internal.Ref

// mode 0 drops values equal to the previous one, mode 1 passes values while the predicate holds
class FlowTransformCollector private constructor(val mode: Int, val state: Any?, val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
  constructor(source: MapNotNullFlow, previousValue: Ref.ObjectRef<Any?>, collector: FlowCollector<Any?>) : this(0, previousValue, collector)

  constructor(predicate: suspend (Any?) -> Boolean, collector: FlowCollector<Any?>) : this(1, predicate, collector)

  public override suspend fun emit(value: Any?) {
    when (mode) {
      0 -> {
        val previousValue = state as Ref.ObjectRef<Any?>
        val oldValue = previousValue.element
        // NULL means nothing emitted yet, so the first value always passes; later values
        // pass only when unequal to the last one emitted.
        if (oldValue === NULL || oldValue != value) {
          previousValue.element = value
          collector.emit(value)
        }
      }
      else -> {
        val predicate = state as suspend (Any?) -> Boolean
        if (!predicate.invoke(value)) {
          // Collection stops at the first value failing the predicate, and that value is not
          // emitted.
          throw AbortFlowException(this)
        }
        collector.emit(value)
      }
    }
  }
}
