/*
 * Resumes an EmitContinuation built over a FlowTransformCollector that passes every value. It
 * checks what reaches the downstream collector, what result the outer continuation gets, and the
 * flag bit left in the label.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import org.junit.Test;

/** C2: a resumed EmitContinuation re-enters FlowTransformCollector.emit with itself as continuation. */
public class EmitContinuationTest {

    @Test
    public void resumeReentersEmitAndCompletesWithItsResult() {
        List<Object> downstream = new ArrayList<>();
        FlowCollector<Object> collector = (value, cont) -> {
            downstream.add(value);
            return Unit.INSTANCE;
        };
        // The predicate accepts every value, so anything emit receives has to reach the collector.
        FlowTransformCollector takeWhile = new FlowTransformCollector((value, cont) -> true, collector);
        Object[] delivered = new Object[1];
        EmitContinuation continuation = new EmitContinuation(takeWhile, CoroutinePiecesTest.recorder(delivered));

        continuation.resumeWith(Unit.INSTANCE);

        // Exactly one value, null, reaches the downstream collector.
        assertEquals(Arrays.asList((Object) null), downstream);
        assertEquals(Unit.INSTANCE, delivered[0]);
        // After the resume, the sign bit of the continuation's label is set.
        assertNotEquals(0, continuation.getLabel() & Integer.MIN_VALUE);
    }
}
