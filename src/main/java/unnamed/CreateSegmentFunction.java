/*
 * Provides a shared Kotlin function reference to SemaphoreKt.createSegment; invoking it builds a
 * new SemaphoreSegment.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.sync.SemaphoreKt;

/**
 * Function reference for the semaphore's createSegment, with arity 2: a segment id and the
 * previous segment.
 */
public final class CreateSegmentFunction extends FunctionReferenceImpl implements Function2 {
    public static final CreateSegmentFunction CREATE_SEGMENT = new CreateSegmentFunction(2, SemaphoreKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object id, Object previous) {
        // The id arrives boxed and is unboxed through Number. An argument of the wrong type throws
        // ClassCastException.
        long longValue = ((Number) id).longValue();
        SemaphoreSegment previousSegment = (SemaphoreSegment) previous;
        return new SemaphoreSegment(longValue, previousSegment, 0);
    }
}
