package unnamed;

import android.location.Location;

/**
 * Adds what it knows to a location's extras before it is delivered.
 */
public interface LocationEnricher {
    void enrich(Location location);
}
