package unnamed;

/**
 * Factory for ConscryptPlatform adapters.
 */
public final class SslPlatformFactory {
}
