package unnamed;

/**
 * The LogConfig shared by the whole process.
 */
public final class LogConfigHolder {
    public static final LogConfig config = new LogConfig();

    private LogConfigHolder() {
    }
}
