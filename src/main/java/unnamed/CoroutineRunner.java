package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class CoroutineRunner extends i40 {
    public final Continuation continuation;

    public CoroutineRunner(CoroutineContext parentContext, Function2 block) {
        super(parentContext, false);
        // Created once, unintercepted, with this object as both receiver and completion; G()
        // starts it.
        this.continuation = ContinuationWrapper2.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public final void G() {
        CoroutineStarter.start(this.continuation, this);
    }
}
