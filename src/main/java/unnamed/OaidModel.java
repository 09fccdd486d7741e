package unnamed;

/**
 * A stored OAID answer: the id, the request id, whether ad tracking is limited, how long the query
 * took, when it was made, how many queries there were, and the HMS core version that answered.
 * A field is null when the stored record lacks it.
 */
public final class OaidModel {
    public final String id;
    public final String reqId;
    public final Boolean isTrackLimited;
    public final Long takeMs;
    public final Long time;
    public final Integer queryTimes;
    public final Long hwIdVersionCode;
    public final int flags;

    public OaidModel(String id, String reqId, Boolean isTrackLimited, Long takeMs, Long time, Integer queryTimes, Long hwIdVersionCode, int flags) {
        this.id = id;
        this.reqId = reqId;
        this.isTrackLimited = isTrackLimited;
        this.takeMs = takeMs;
        this.time = time;
        this.queryTimes = queryTimes;
        this.hwIdVersionCode = hwIdVersionCode;
        this.flags = flags;
    }
}
