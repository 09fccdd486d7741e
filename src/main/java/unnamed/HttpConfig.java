package unnamed;

/**
 * Settings of an HTTP client: its logger and the monitor its requests are reported to (null for
 * none).
 */
public final class HttpConfig {
    public final Logger2 logger;
    public final Object monitor;

    public HttpConfig(Logger2 logger, Object monitor) {
        this.logger = logger;
        this.monitor = monitor;
    }

    public Object getMonitor() {
        return monitor;
    }
}
