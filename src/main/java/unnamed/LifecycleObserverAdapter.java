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
        // Kind 0 expects a LifecycleListener target, and any other kind expects a
        // SavedStateRegistry. A mismatched target throws ClassCastException on the first event.
        switch(this.kind) {
            case 0:
                Lifecycle.a((LifecycleListener)this.target, owner, event);
                break;
            default:
                SavedStateRegistry.a((SavedStateRegistry)this.target, owner, event);
        }

    }
}
