package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class LifecycleObserverAdapter implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    public LifecycleObserverAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Kind 0 expects a LifecycleEventObserver target, and any other kind expects a
        // SavedStateRegistry, which allows saving state from start to stop. A mismatched target throws ClassCastException on the first event.
        switch(this.kind) {
            case 0:
                ((LifecycleEventObserver)this.target).onStateChanged(owner, event);
                break;
            default:
                if (event == Lifecycle.Event.ON_START || event == Lifecycle.Event.ON_STOP) ((SavedStateRegistry)this.target).setAllowingSavingState$savedstate_release(event == Lifecycle.Event.ON_START);
        }

    }
}
