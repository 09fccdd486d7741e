/*
 * Runs a suspend block as a coroutine under the given parent context. The coroutine is built
 * inactive, and work begins only when the kotlinx machinery calls onStart, which launches the
 * stored continuation cancellably.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.AbstractCoroutine;
import kotlinx.coroutines.intrinsics.CancellableKt;

public final class CoroutineRunner extends AbstractCoroutine {
    public final Continuation continuation;

    public CoroutineRunner(CoroutineContext parentContext, Function2 block) {
        super(parentContext, true, false);
        // Created once, unintercepted, with this object as both receiver and completion; onStart()
        // starts it.
        this.continuation = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public final void onStart() {
        CancellableKt.startCoroutineCancellable(this.continuation, this);
    }
}
