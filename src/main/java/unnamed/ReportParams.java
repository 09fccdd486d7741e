/*
 * Plain mutable holder for a context and a set of string fields; it has no behaviour or validation
 * of its own.
 */
package unnamed;

import android.content.Context;

public final class ReportParams {
    public Context context;
    public String packageName;
    public String uid;
    public String token;
    public String extra;
    public String sign;
    public String iconUrl;
    public String title;
    public String description;
    public String buttonText;
    public String subtitle;
    public String landingUrl;
}
