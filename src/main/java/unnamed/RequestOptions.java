package unnamed;

/**
 * Options of a location request: accuracy, distance filter (meters), time interval (ms), whether
 * the platform LocationManager is forced, and whether altitude is given above mean sea level.
 */
public final class RequestOptions {
    public final int accuracy;
    public final int distanceFilter;
    public final int timeInterval;
    public final boolean forceLocationManager;
    public final boolean useMslAltitude;

    public RequestOptions(int accuracy, int distanceFilter, int timeInterval, boolean forceLocationManager, boolean useMslAltitude) {
        this.accuracy = accuracy;
        this.distanceFilter = distanceFilter;
        this.timeInterval = timeInterval;
        this.forceLocationManager = forceLocationManager;
        this.useMslAltitude = useMslAltitude;
    }
}
