package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class NativeLibLoader {
    public static final AtomicBoolean loading = new AtomicBoolean(false);

    public static synchronized void load() {
        // Only one thread loads at a time. A concurrent caller waits until that load has ended, so
        // it never goes on before the library is in.
        if (loading.compareAndSet(false, true)) {
            try {
                System.loadLibrary("pns-2.14.24-LogOnlineStandardCuumRelease_alijtca_plus");
            } finally {
                // The flag is cleared after loading, or after a failed load, so a later call loads
                // again.
                loading.set(false);
            }
        }
    }
}
