/*
 * Registers itself with the platform LocationManager as the listener, so each fix reaches the app
 * listener unchanged on the main thread. stopUpdates removes that same registration, and no
 * activity result is ever claimed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Location client over Android's LocationManager, for devices without Play services. It asks the
 * best enabled provider for updates and reports an error when none is enabled.
 */
public final class FallbackLocationClient implements LocationClient, android.location.LocationListener {
    public final LocationManager locationManager;
    public final LocationListener listener;

    public FallbackLocationClient(Context context, LocationListener listener) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startUpdates() {
        // GPS wins when both providers are enabled; network is used only when GPS is off.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        if (provider == null) {
            listener.onError(LocationErrorCodes.SERVICES_DISABLED);
            return;
        }
        // Zero interval and zero distance ask for every fix the provider gives, delivered on the
        // main looper.
        locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
    }

    @Override
    public void stopUpdates() {
        // Removes every update registered with this object, whichever provider startUpdates chose.
        locationManager.removeUpdates(this);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode) {
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocation(location);
    }
}
