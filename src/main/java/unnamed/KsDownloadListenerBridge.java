package unnamed;

/**
 * GroMore's listener for the download of an app a Kuaishou ad advertises.
 */
public interface KsDownloadListenerBridge {
    void notifyOnIdel();

    void notifyOnDownloadStarted();

    void notifyOnProgressUpdate(long totalBytes, long currentBytes, int percent, int status);

    void notifyOnDownloadPause(long totalBytes, long currentBytes, String fileName, String appName);

    void notifyOnDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName);

    void notifyOnDownloadFinished(long totalBytes, String fileName, String appName);

    void notifyOnInstalled(String fileName, String appName);
}
