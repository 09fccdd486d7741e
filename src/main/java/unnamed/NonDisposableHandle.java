/*
 * Provides a shared singleton handle whose dispose does nothing, which reports no parent job and
 * which declines every cancellation by returning false.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class NonDisposableHandle implements JobHandle, ParentLink {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final void dispose() {
    }

    @Override
    public final Job getParent() {
        return null;
    }

    @Override
    public final boolean handleCancel(Throwable cause) {
        return false;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "NonDisposableHandle";
    }
}
