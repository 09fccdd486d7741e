package unnamed;

/**
 * One location update request of a fused location client, with the options it was made with.
 */
public final class LocationUpdateCallback {
    public final GmsLocationClient client;
    public final RequestOptions options;

    public LocationUpdateCallback(GmsLocationClient client, RequestOptions options) {
        this.client = client;
        this.options = options;
    }
}
