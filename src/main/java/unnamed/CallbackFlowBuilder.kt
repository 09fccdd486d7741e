/*
 * Wraps a producer block as a ChannelFlow whose collection fails with IllegalStateException if the
 * channel is still open for send once the inherited collection returns. withContext copies the
 * block into a new instance, so a changed context, capacity or overflow setting keeps that check.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope

class CallbackFlowBuilder(
    val block: Function2<*, *, *>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow(block, context, capacity, onBufferOverflow) {

  override suspend fun collectInternal(collector: ProducerScope<Any?>) {
    super.collectInternal(collector)
    if (!collector.isClosedForSend) {
      error(
        "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
          "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
          "See callbackFlow API documentation for the details."
      )
    }
  }

  override fun withContext(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow {
    return CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
  }
}
