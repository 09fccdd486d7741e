package unnamed;

/** The APM SDK's ALog uploader, one per process. */
public final class AlogUploader {
    private static final AlogUploader instance = new AlogUploader();

    public static AlogUploader getInstance() {
        return instance;
    }
}
