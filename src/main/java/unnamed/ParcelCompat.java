package unnamed;

/** Binder parcel conventions: the flag written before a payload that follows. */
public final class ParcelCompat {
    public static int marker = 1;

    private ParcelCompat() {
    }
}
