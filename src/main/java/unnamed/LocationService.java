package unnamed;

import java.util.HashMap;

/**
 * Location plugin state: the manager of the running location clients and the position requests
 * still waiting for an answer, by request id.
 */
public final class LocationService {
    public final ActivityResultDispatcher locationManager;
    public final HashMap pendingRequests = new HashMap();

    public LocationService(ActivityResultDispatcher locationManager) {
        this.locationManager = locationManager;
    }
}
