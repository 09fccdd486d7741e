package unnamed;

/**
 * Provider registered under "default" in ProviderRegistry.
 */
public final class DefaultProvider {
}
