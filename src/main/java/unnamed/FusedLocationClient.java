package unnamed;

import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * Position updates from the fused location provider: who receives positions and errors, what
 * enriches a position first, and the provider callback the updates come through.
 */
public final class FusedLocationClient {
    public final FusedLocationProviderClient providerClient;
    public final com.google.android.gms.location.LocationCallback locationCallback;
    public final LocationEnricher locationEnricher;
    public LocationCallback positionChangedCallback;
    public ErrorListener errorCallback;

    public FusedLocationClient(FusedLocationProviderClient providerClient, com.google.android.gms.location.LocationCallback locationCallback, LocationEnricher locationEnricher) {
        this.providerClient = providerClient;
        this.locationCallback = locationCallback;
        this.locationEnricher = locationEnricher;
    }
}
