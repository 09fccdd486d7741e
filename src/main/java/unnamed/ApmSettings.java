package unnamed;

/**
 * The APM upload addresses. The defaults are placeholders; a run or test points them at its own
 * server.
 */
public final class ApmSettings {
    public volatile String javaCrashUploadUrl = "https://log.applog.example/monitor/collect/c/crash";
    public volatile String crashPortraitUploadUrl = "https://log.applog.example/monitor/collect/c/portrait";
    public volatile String alogUploadUrl = "https://log.applog.example/monitor/collect/c/logcollect";

    public String getJavaCrashUploadUrl() {
        return javaCrashUploadUrl;
    }

    public String getCrashPortraitUploadUrl() {
        return crashPortraitUploadUrl;
    }

    public String getAlogUploadUrl() {
        return alogUploadUrl;
    }
}
