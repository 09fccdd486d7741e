package unnamed;

/**
 * The OAID HMS answered, whether ad tracking is limited, and the HMS core version code.
 */
public final class HmsOaidInfo extends OaidInfo {
    public String oaid;
    public Boolean isTrackLimited;
    public long hwIdVersionCode;
}
