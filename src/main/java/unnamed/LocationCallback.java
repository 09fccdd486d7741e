package unnamed;

import android.location.Location;

/**
 * Told each new position.
 */
public interface LocationCallback {
    void onLocationChanged(Location location);
}
