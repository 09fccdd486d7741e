package unnamed;

import android.os.Handler;

/**
 * A reporting session: the manager that sends batches, the header and session they carry, the
 * repository the items come from, the time of the last failed send (0 after a success) and the
 * handler a failed batch goes back to.
 */
public final class SessionHolder {
    public ReportManager reportManager;
    public HeaderSource headerSource;
    public SessionSettings settings;
    public long lastFailTime;
    public Handler handler;
    private final ReportRepository repository = new ReportRepository();

    public ReportRepository getRepository() {
        return repository;
    }
}
