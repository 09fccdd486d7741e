package unnamed;

/** Sends report batches to url. */
public final class ReportManager {
    public Object encoder;
    public String url;

    /** POSTs the record's payload; true on HTTP 200. */
    public boolean send(ReportRecord record) {
        return HttpUploader.upload(url, record.payload);
    }
}
