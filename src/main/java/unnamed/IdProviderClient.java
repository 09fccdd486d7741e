package unnamed;

import android.content.Context;

/**
 * The id provider client handed out by DeviceIdTask kind 3; it keeps the application context.
 */
public final class IdProviderClient {
    public final Context context;

    public IdProviderClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
