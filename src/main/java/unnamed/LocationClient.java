package unnamed;

/**
 * A source of position updates that delivers to the LocationListener it was made with.
 */
public interface LocationClient {
    void startUpdates();

    void stopUpdates();

    /** Whether this client consumed the activity result of the request it started. */
    boolean handleActivityResult(int requestCode, int resultCode);
}
