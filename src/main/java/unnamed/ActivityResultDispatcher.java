/*
 * Chooses a location client implementation and routes activity results to the clients registered
 * in listeners. createLocationClient prefers the Play services client and falls back to the other
 * client when asked to, when the availability check does not return SUCCESS, or when the Play
 * services classes are absent. onActivityResult offers each result to the clients in list order
 * until one of them handles it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import io.flutter.plugin.common.PluginRegistry;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityResultDispatcher implements PluginRegistry.ActivityResultListener {
    public static ActivityResultDispatcher instance;
    /**
     * A copy-on-write list lets results be dispatched while clients are added or removed. Every
     * element must be a LocationClient, or the cast in onActivityResult fails.
     */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();

    public static LocationClient createLocationClient(Context context, boolean useFallback, LocationListener listener) {
        if (useFallback) {
            return new FallbackLocationClient(context, listener);
        }
        try {
            // Any other status, such as a missing or outdated install, falls through to the
            // fallback client.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SUCCESS) {
                return new GmsLocationClient(context, listener);
            }
        } catch (NoClassDefFoundError e) {
            // Play services classes are missing; use the fallback client
        }
        return new FallbackLocationClient(context, listener);
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LocationClient client : (CopyOnWriteArrayList<LocationClient>) listeners) {
            // The first client that claims the request ends the loop, so later clients never see
            // it. Returning false tells Flutter that no client here handled the result.
            if (client.handleActivityResult(requestCode, resultCode)) {
                return true;
            }
        }
        return false;
    }
}
