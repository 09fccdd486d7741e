package unnamed;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final ComponentActivity activity;

    public ActivityLifecycleObserver(ComponentActivity ctx, int k) {
        this.kind = k;
        this.activity = ctx;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        int k = this.kind;
        ComponentActivity ctx = this.activity;
        // kind 0 forwards to ComponentActivity.a and any other value to ComponentActivity.j, both
        // with the same activity, owner and event.
        switch (k) {
            case 0:
                ComponentActivity.a(ctx, owner, event);
                break;
            default:
                ComponentActivity.j(ctx, owner, event);
        }
    }
}
