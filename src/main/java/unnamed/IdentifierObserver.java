package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the vivo id provider and has the manager query the id of idType again on a change.
 */
public final class IdentifierObserver extends ContentObserver {
    public VivoIdManager manager;
    public int idType;

    public IdentifierObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        if (manager != null) {
            VivoIdManager.queryIdentifier(idType);
        }
    }
}
