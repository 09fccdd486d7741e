package unnamed;

public abstract class AppLogConfig {
    public static final com.ss.android.dypay.miniapplog.b DEFAULT_URLS;

    static {
        com.ss.android.dypay.miniapplog.b urls = new com.ss.android.dypay.miniapplog.b();
        urls.a = new String[]{"https://log.zijieapi.com/service/2/app_log/",
                "https://applog.zijieapi.com/service/2/app_log/"};
        urls.b = new String[]{"https://rtlog.zijieapi.com/service/2/app_log/"};
        urls.c = "https://log.zijieapi.com/service/2/log_settings/";
        // The published instance is a copy of the URL set built above
        com.ss.android.dypay.miniapplog.b config = new com.ss.android.dypay.miniapplog.b();
        // Only references are copied: config and urls share the same string arrays, so changing an
        // element shows through both.
        config.a = urls.a;
        config.b = urls.b;
        config.c = urls.c;
        DEFAULT_URLS = config;
    }
}
