package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Binds an id service, reads the id through the reader's interface and unbinds again. connect
 * blocks until the service is connected, so it must not run on the main thread.
 */
public final class ServiceConnector {
    public final Context context;
    public final Intent intent;
    public final BinderAdapter adapter;
    public final ServiceCallback reader;

    public <T extends BinderAdapter & ServiceCallback> ServiceConnector(Context context, Intent intent, T reader) {
        this.context = context;
        this.intent = intent;
        this.adapter = reader;
        this.reader = reader;
    }

    /** The id the service answered, or null when it cannot be bound or the call fails. */
    public Object connect() {
        OpenIdsConnection connection = new OpenIdsConnection(0);
        try {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return null;
            }
        } catch (Throwable th) {
            ModuleLogger.global().error(1, "bindService failed", th);
            return null;
        }
        try {
            IBinder binder = connection.getBinder();
            return reader.getIdFromProxy(adapter.asInterface(binder));
        } catch (Throwable th) {
            ModuleLogger.global().error(1, "read id from service failed", th);
            return null;
        } finally {
            context.unbindService(connection);
        }
    }
}
