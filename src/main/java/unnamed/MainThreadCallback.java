package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Callback of a main-looper handler made for a DeviceIdManager; it takes no message itself, so the
 * handler's own handling runs.
 */
public final class MainThreadCallback implements Handler.Callback {
    public final Object owner;
    public final int kind;

    public MainThreadCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }
}
