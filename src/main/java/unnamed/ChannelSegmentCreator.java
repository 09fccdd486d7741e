/*
 * A Kotlin function reference to BufferedChannelKt.createSegment that can be called as a
 * two-argument function. Given a segment id and the previous segment, it builds a new
 * ChannelSegment on that segment's channel.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.channels.BufferedChannelKt;
import kotlinx.coroutines.channels.ChannelSegment;

public final class ChannelSegmentCreator extends FunctionReferenceImpl implements Function2 {
    /**
     * A single shared instance. The arity and JVM signature describe the referenced function to
     * Kotlin reflection.
     */
    public static final ChannelSegmentCreator instance = new ChannelSegmentCreator(2, BufferedChannelKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object id, Object previous) {
        // The id arrives boxed, and any Number is accepted; for example, an Integer 5 becomes
        // segment id 5L.
        long longValue = ((Number) id).longValue();
        ChannelSegment previousSegment = (ChannelSegment) previous;
        // previous and its channel must both be non-null, or this throws NullPointerException.
        return new ChannelSegment(longValue, previousSegment, Objects.requireNonNull(previousSegment.getChannel()), 0);
    }

    public ChannelSegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
