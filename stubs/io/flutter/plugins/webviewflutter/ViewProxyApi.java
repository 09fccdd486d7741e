// Stand-in for the webview_flutter plugin's View proxy API: the window-insets listener it sets
// on a platform view.
package io.flutter.plugins.webviewflutter;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public final class ViewProxyApi {
    private ViewProxyApi() {
    }

    /** Window-insets listener of a view: the view takes the insets as they come. */
    public static WindowInsetsCompat c(View view, WindowInsetsCompat insets) {
        return insets;
    }
}
