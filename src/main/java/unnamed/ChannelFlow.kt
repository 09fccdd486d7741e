/*
 * Each collection runs the stored block as a suspending extension on the ProducerScope that the
 * kotlinx base class opens: collectTo passes that scope to collectInternal, which invokes the
 * block with it. When operators fuse a new context, capacity or overflow policy, the base class
 * calls create, which goes through withContext and keeps the same block.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope

/**
 * Channel-backed flow whose producer runs block on the producer scope (channelFlow's builder).
 */
@OptIn(InternalCoroutinesApi::class)
open class ChannelFlow(
    private val producer: Function2<*, *, *>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : kotlinx.coroutines.flow.internal.ChannelFlow<Any?>(context, capacity, onBufferOverflow) {

    /**
     * The cast is unchecked, so a block of another shape is not caught when the flow is built.
     */
    @Suppress("UNCHECKED_CAST")
    open suspend fun collectInternal(collector: ProducerScope<Any?>) {
        (producer as suspend ProducerScope<Any?>.() -> Unit).invoke(collector)
    }

    override suspend fun collectTo(scope: ProducerScope<Any?>) = collectInternal(scope)

    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): kotlinx.coroutines.flow.internal.ChannelFlow<Any?> = withContext(context, capacity, onBufferOverflow)

    /**
     * A copy with the same block and the given context, capacity and overflow policy.
     */
    open fun withContext(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow =
        ChannelFlow(producer, context, capacity, onBufferOverflow)

    /**
     * The block is printed in front of the base class's description of the flow.
     */
    override fun toString(): String = "block[$producer] -> ${super.toString()}"
}
