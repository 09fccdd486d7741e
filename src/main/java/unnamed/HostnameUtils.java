package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.Iterator;

public final class HostnameUtils {
    /**
     * Where the log service really is: scheme, host and port ("http://127.0.0.1:8080") put in place
     * of those of every service URL. Null keeps the URLs as written. Set by the run or the test.
     */
    public static volatile String serviceHost = System.getProperty("applog.service.host");

    /** The service URL, pointed at serviceHost, with the header's plain values as query parameters. */
    public static String buildSignedUrl(JSONObject header, Application app, String url) {
        Uri uri = Uri.parse(url);
        if (serviceHost != null) {
            Uri host = Uri.parse(serviceHost);
            uri = uri.buildUpon().scheme(host.getScheme()).encodedAuthority(host.getEncodedAuthority()).build();
        }
        Uri.Builder builder = uri.buildUpon();
        if (header != null) {
            Iterator<String> keys = header.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = header.opt(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    builder.appendQueryParameter(key, String.valueOf(value));
                }
            }
        }
        return builder.build().toString();
    }

    /** A string from the preferences file name (null: the app's default file). */
    public static String getString(String name, Context context, String key, String defaultValue) {
        return preferences(name, context).getString(key, defaultValue);
    }

    public static void putString(String name, Context context, String key, String value) {
        preferences(name, context).edit().putString(key, value).apply();
    }

    private static android.content.SharedPreferences preferences(String name, Context context) {
        return context.getSharedPreferences(name == null ? context.getPackageName() + "_preferences" : name, Context.MODE_PRIVATE);
    }
}
