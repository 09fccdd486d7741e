/*
 * Copies each GNSS status update into the shared SatelliteStats: the total satellite count and how
 * many of them were used in the fix.
 */
package unnamed;

import android.location.GnssStatus;

public final class GnssSatelliteCounter extends GnssStatus.Callback {

    public final SatelliteStats counter;

    public GnssSatelliteCounter(SatelliteStats counter) {

        this.counter = counter;
    }

    @Override
    public final void onSatelliteStatusChanged(GnssStatus status) {
        counter.satelliteCount = status.getSatelliteCount();
        // Reset on every callback so the count does not grow across updates.
        counter.usedInFixCount = 0;
        for (int i = 0; i < counter.satelliteCount; i++) {
            if (status.usedInFix(i)) {
                ++counter.usedInFixCount;
            }
        }
    }
}
