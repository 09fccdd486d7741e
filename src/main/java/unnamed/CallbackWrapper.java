package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 4: hands the ad SDK's init status to a waiting short-drama request.
 */
public final class CallbackWrapper implements Function1<String, Unit> {
    public final DramaRequestCallback target;
    public final int kind;

    public CallbackWrapper(DramaRequestCallback target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Unit invoke(String status) {
        target.onInitStatus(status);
        return Unit.INSTANCE;
    }
}
