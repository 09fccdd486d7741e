package unnamed;

import android.content.Context;

/** The ConfigHandler of every kind but 7: keeps its context and options. */
public final class DefaultConfigHandler implements ConfigHandler {
    public final Context context;
    public final BackupOptions options;

    public DefaultConfigHandler(Context context, BackupOptions options) {
        this.context = context;
        this.options = options;
    }
}
