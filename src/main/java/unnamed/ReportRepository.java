package unnamed;

/** Where reported items are kept. */
public final class ReportRepository {
    public final Object store = new ReportStore();
}
