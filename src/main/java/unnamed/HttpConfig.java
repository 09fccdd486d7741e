package unnamed;

/**
 * Settings of an HTTP client: its logger and the monitor its requests are reported to (null for
 * none).
 */
public final class HttpConfig {
    public final ModuleLogger logger;
    public final Object monitor;

    public HttpConfig(ModuleLogger logger, Object monitor) {
        this.logger = logger;
        this.monitor = monitor;
    }

    public Object getMonitor() {
        return monitor;
    }
}
