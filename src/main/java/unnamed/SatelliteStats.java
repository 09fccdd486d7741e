package unnamed;

/**
 * Satellites seen in the latest GNSS status, and how many of them were used in the fix.
 */
public final class SatelliteStats {
    public int satelliteCount;
    public int usedInFixCount;
}
