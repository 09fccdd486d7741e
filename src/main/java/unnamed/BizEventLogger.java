package unnamed;

/**
 * Logs a business event: its context, category, name and detail.
 */
public final class BizEventLogger {
    private BizEventLogger() {
    }

    public static void logEvent(Object context, String category, String event, String detail) {
        AppLogger.debug(category + "/" + event + ": " + detail, context);
    }

    public static void reportEvent(Object record, String category, String event, String detail) {
        logEvent(record, category, event, detail);
    }
}
