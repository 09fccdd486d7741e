package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final ComponentActivity activity;

    public ActivityLifecycleObserver(ComponentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        int k = this.kind;
        ComponentActivity ctx = this.activity;
        // kind 0 drops pending input events of the decor view on stop; any other value clears
        // the view models on a destroy that is not a configuration change.
        switch (k) {
            case 0:
                if (event == Lifecycle.Event.ON_STOP && ctx.getWindow() != null && ctx.getWindow().peekDecorView() != null) ctx.getWindow().peekDecorView().cancelPendingInputEvents();
                break;
            default:
                if (event == Lifecycle.Event.ON_DESTROY && !ctx.isChangingConfigurations()) ctx.getViewModelStore().clear();
        }
    }
}
