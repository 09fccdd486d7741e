/*
 * Flattens a Location into a map of plain values that the method channel can encode.
 */
package unnamed;

import android.location.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a Location into the map sent over the method channel.
 */
public final class LocationMapper {
    private LocationMapper() {
    }

    public static Map<String, Object> toMap(Location location) {
        // Null in gives null out, so a missing position reaches the receiver as null.
        if (location == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        map.put("timestamp", location.getTime());
        map.put("altitude", location.getAltitude());
        // Float getters are widened so every numeric field except timestamp arrives as a double;
        // timestamp is epoch milliseconds as a long.
        map.put("accuracy", (double) location.getAccuracy());
        map.put("heading", (double) location.getBearing());
        map.put("speed", (double) location.getSpeed());
        map.put("is_mocked", location.isFromMockProvider());
        return map;
    }
}
