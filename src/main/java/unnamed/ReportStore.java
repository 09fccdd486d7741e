package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The stored items not yet reported. */
public final class ReportStore {
    public final List<ReportItem> items = new ArrayList<>();

    public synchronized void delete(List<ReportItem> reported) {
        items.removeAll(reported);
    }
}
