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
 * Location client over the Play services fused location provider.
 */
public final class GmsLocationClient implements LocationClient {
    public final FusedLocationProviderClient providerClient;
    public final LocationListener listener;
    public final com.google.android.gms.location.LocationCallback locationCallback;

    public GmsLocationClient(Context context, LocationListener listener) {
        this.providerClient = LocationServices.getFusedLocationProviderClient(context);
        this.listener = listener;
        this.locationCallback = new com.google.android.gms.location.LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                if (result.getLastLocation() != null) {
                    GmsLocationClient.this.listener.onLocation(result.getLastLocation());
                }
            }
        };
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startUpdates() {
        LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 0L).build();
        providerClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
                .addOnFailureListener(e -> listener.onError(LocationErrorCodes.POSITION_FAILED));
    }

    @Override
    public void stopUpdates() {
        providerClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode) {
        return false;
    }
}
