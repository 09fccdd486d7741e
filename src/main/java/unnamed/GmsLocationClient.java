package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Location client over the Play services fused location provider. Each result goes through
 * DeviceIdManager.onResult: the latest position, enriched, goes to positionChangedCallback, and
 * with no one to receive it the updates stop and errorCallback hears the error.
 */
public final class GmsLocationClient implements LocationClient {
    public final FusedLocationProviderClient providerClient;
    public final com.google.android.gms.location.LocationCallback locationCallback;
    public final LocationEnricher locationEnricher;
    public LocationCallback positionChangedCallback;
    public ErrorListener errorCallback;

    public GmsLocationClient(Context context, LocationListener listener) {
        // Nothing is added to the positions of this client.
        this(LocationServices.getFusedLocationProviderClient(context), location -> { });
        positionChangedCallback = listener::onLocation;
        errorCallback = listener::onError;
    }

    public GmsLocationClient(FusedLocationProviderClient providerClient, LocationEnricher locationEnricher) {
        this.providerClient = providerClient;
        this.locationEnricher = locationEnricher;
        // One update callback per client: its lock orders the results.
        LocationUpdateCallback updates = new LocationUpdateCallback(this, DeviceIdManager.DEFAULT_OPTIONS);
        this.locationCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                new DeviceIdManager(result, 0).onResult(updates);
            }
        };
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startUpdates() {
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 0L).build();
        providerClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
                .addOnFailureListener(e -> errorCallback.onError(LocationErrorCodes.POSITION_FAILED));
    }

    @Override
    public void stopUpdates() {
        providerClient.removeLocationUpdates(locationCallback);
    }

    /** This client starts no activity of its own, so no result is its. */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode) {
        return false;
    }
}
