package unnamed;

/**
 * Logging settings: the lowest level printed and whether logging is on.
 */
public final class LogConfig {
    public int level;
    public boolean enabled;
}
