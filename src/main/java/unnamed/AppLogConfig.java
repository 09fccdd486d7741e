/*
 * Builds, once at class load, the default endpoint set for the app log config and publishes it as
 * DEFAULT_URLS: two primary report endpoints, one secondary endpoint, and a settings endpoint kept
 * in the scheme field.
 */
package unnamed;

public abstract class AppLogConfig {
    public static final com.ss.android.dypay.miniapplog.AppLogConfig DEFAULT_URLS;

    static {
        com.ss.android.dypay.miniapplog.AppLogConfig urls = new com.ss.android.dypay.miniapplog.AppLogConfig();
        urls.primaryKeys = new String[]{"https://log.zijieapi.com/service/2/app_log/",
                "https://applog.zijieapi.com/service/2/app_log/"};
        urls.secondaryKeys = new String[]{"https://rtlog.zijieapi.com/service/2/app_log/"};
        urls.scheme = "https://log.zijieapi.com/service/2/log_settings/";
        // The published instance is a copy of the URL set built above
        com.ss.android.dypay.miniapplog.AppLogConfig config = new com.ss.android.dypay.miniapplog.AppLogConfig();
        config.primaryKeys = urls.primaryKeys;
        config.secondaryKeys = urls.secondaryKeys;
        config.scheme = urls.scheme;
        // DEFAULT_URLS is final, but its fields and arrays can still be changed by any code that
        // holds it.
        DEFAULT_URLS = config;
    }
}
