package unnamed;

import android.location.Location;

/**
 * Receives what a LocationClient delivers: positions, or the code of an error that stopped them.
 */
public interface LocationListener {
    void onLocation(Location location);

    void onError(int errorCode);
}
