package unnamed;

import com.google.android.gms.location.LocationResult;

/**
 * Callback of the fused location provider service: a new location result, or a change in
 * location availability.
 */
public interface FusedLocationCallback {
    void onLocationResult(LocationResult result);

    void onLocationAvailability();
}
