package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NativeLibLoader {
    public static final AtomicBoolean loading = new AtomicBoolean(false);

    public static void load() {
        // Only one thread loads at a time. A concurrent caller returns at once without waiting for
        // the load to finish.
        if (loading.compareAndSet(false, true)) {
            System.loadLibrary("pns-2.14.24-LogOnlineStandardCuumRelease_alijtca_plus");
            // The flag is cleared after loading, so a later call loads again.
            loading.set(false);
        }
    }
}
