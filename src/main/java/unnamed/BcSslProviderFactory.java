package unnamed;

/**
 * Factory for BcSslProvider adapters.
 */
public final class BcSslProviderFactory {
}
