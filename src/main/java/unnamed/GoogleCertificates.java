package unnamed;

/**
 * The signing certificates trusted as Google's. This build knows none of them: they are set by
 * whoever holds them, and until then no package passes the check.
 */
public final class GoogleCertificates {
    public static CertData[] certs = new CertData[0];
}
