/*
 * Answers one Flutter location request with whichever location or error arrives first. completed
 * is a one-element array shared with the code that built this object, and the first callback to
 * run claims it. That callback removes the listener from the plugin's location manager, stops its
 * updates, drops requestId from pendingRequests and completes the MethodChannel result; any later
 * call returns at once.
 */
package unnamed;

import android.location.Location;

import io.flutter.plugin.common.MethodChannel;

public final class OneShotLocationCallback implements LocationCallback, ErrorListener {
    public final LocationService plugin;
    public final boolean[] completed;
    public final LocationClient listener;
    public final String requestId;
    public final MethodChannel.Result result;

    public OneShotLocationCallback(LocationService plugin, boolean[] completed, LocationClient listener, String requestId, MethodChannel.Result result) {
        this.plugin = plugin;
        this.completed = completed;
        this.listener = listener;
        this.requestId = requestId;
        this.result = result;
    }

    @Override
    public void onError(int errorCode) {
        // A MethodChannel result may be answered only once, so both callbacks check and set the
        // shared flag before any cleanup.
        if (this.completed[0]) {
            return;
        }
        this.completed[0] = true;
        this.plugin.locationManager.listeners.remove(listener);
        this.listener.stopUpdates();
        this.plugin.pendingRequests.remove(requestId);

        // errorCode is turned into the string code and description that result.error sends back.
        String code = LocationErrorCodes.code(errorCode);
        String message = LocationErrorCodes.description(errorCode);
        this.result.error(code, message, null);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (this.completed[0]) {
            return;
        }
        this.completed[0] = true;
        this.plugin.locationManager.listeners.remove(listener);
        this.listener.stopUpdates();
        this.plugin.pendingRequests.remove(requestId);
        this.result.success(LocationMapper.toMap(location));
    }
}
