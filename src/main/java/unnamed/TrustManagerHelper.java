package unnamed;

/** Remembers that a connection's certificate passed the strict check. */
public final class TrustManagerHelper {
    public static volatile boolean trusted;

    public static void markTrusted() {
        trusted = true;
    }
}
